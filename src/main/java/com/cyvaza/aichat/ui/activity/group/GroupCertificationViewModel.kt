/*
 * Loads a group's certification info and submits a certification application, reporting each
 * outcome to the attached view. Submission first finds the images that still lack an imgKey.
 * Inside the request loader, their paths are encoded and upload configs are fetched. Each file is
 * then uploaded and its key merged with the existing keys, in the original image order, before the
 * apply call.
 */
package com.cyvaza.aichat.ui.activity.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.group.GroupCertificationResultBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.ApiException
import unnamed.FileUtils
import unnamed.GroupCertificationView
import unnamed.GroupChatApiRequest
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.httpRequest

class GroupCertificationViewModel : BaseViewModel<GroupCertificationView>() {

    /**
     * The result's data goes to the view on success; the code and message go to it on error.
     */
    fun getGroupVerifyInfo(groupId : Long) {
        httpRequest<HttpResult<GroupCertificationResultBo>>({
            loader = {
                GroupChatApiRequest.getGroupCertificate(groupId)
            }
            onSuccess = {
                view?.onCertificationSuccess(it.data)
            }
            onError = { code, msg ->
                view?.onCertificationError(code, msg)
            }
        })
    }

    fun submitCertification(groupId : Long, applyPhone : String, applyDesc : String, applyImgList : List<ReportFileBo>) {
        // Collects paths only for images without an imgKey; for three images where one already has
        // a key, two paths are collected.
        val fileList = arrayListOf<String>()
        for (fileBo in applyImgList) {
            if (TextUtils.isEmpty(fileBo.imgKey)) {
                fileList.add(fileBo.path)
            }
        }
        httpRequest<Any>({
            loader = {
                val keys = arrayListOf<String>()
                if (fileList.isEmpty()) {
                    // Nothing needs uploading, so every image's existing key is sent as is.
                    for (report in applyImgList) {
                        keys.add(report.imgKey)
                    }
                } else {
                    //上传配置
                    val encodePathList = ArrayList<String>(10)
                    fileList.forEach { encodePathList.add(FileUtils.encodePath(it)) }
                    val uploadConfigs = SelfApiRequest.fetchUploadConfigs(
                        6,
                        encodePathList
                    ).data.list
                    // Configs are paired with files by index, so a missing list or a count
                    // mismatch stops the loader before any upload.
                    if (uploadConfigs.isNullOrEmpty() || uploadConfigs.size != fileList.size) {
                        throw ApiException(-1, "获取图片上传信息失败")
                    }
                    // Maps each local path to its uploaded key; if a path appears twice, the later
                    // key overwrites the earlier one.
                    val mapKey = LinkedHashMap<String, String>()
                    val uploadedKeys = ArrayList<String>(fileList.size)
                    for (i in fileList.indices) {
                        //上传图片
                        val key: String? = UploadHelper.uploadSingleFile(fileList[i], uploadConfigs[i])
                        // A null key ends the loader, and the message carries the failing file's
                        // index.
                        if (key == null) {
                            error("上传图片失败：$i")
                        }
                        mapKey[fileList[i]] = key
                        uploadedKeys.add(key)
                    }

                    // Rebuilds the key list in applyImgList order, keeping existing keys and
                    // looking up uploaded ones by path; an image whose path has no non-empty key
                    // is left out.
                    for (report in applyImgList) {
                        if (TextUtils.isEmpty(report.imgKey)) {
                            val key = mapKey[report.path]
                            if (!TextUtils.isEmpty(key)) {
                                keys.add(key!!)
                            }
                        } else {
                            keys.add(report.imgKey)
                        }
                    }
                }
                GroupChatApiRequest.groupJoinApplyConfirmList(groupId, applyPhone, applyDesc, keys)
            }
            // The response body is not used; the view is only told the submission succeeded.
            onSuccess = {
                view?.onCertificationSubmit()
            }
            onError = {code, msg ->
                view?.onCertificationFail(code, msg)
            }
        }, true)
    }

}
