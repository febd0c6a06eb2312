/*
 * Handles the network side of a report screen: one request loads the report types, and another
 * uploads optional images and then submits a report. Each request writes its result or its error
 * message into its own LiveData pair for observers. Report fields are read from the attached view
 * when the report is submitted, so each is null if no view is attached.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ApiException
import unnamed.FileUtils
import unnamed.ReportView
import unnamed.SelfApiRequest
import unnamed.ShareService
import unnamed.UploadHelper
import unnamed.httpRequest

class ReportViewModel : BaseViewModel<ReportView>() {

    val reportResult = MutableLiveData<Any?>()
    val reportErrorMessage = MutableLiveData<String?>()

    val reportTypes = MutableLiveData<List<ReportTypeBo>?>()
    val typeErrorMessage = MutableLiveData<String?>()

    fun getReportTypeList() {
        httpRequest<HttpResult<HttpListBo<ReportTypeBo>>>({
            loader { ShareService.fetchReportTypes() }
            onSuccess {
                // Publishes only the list inside the response's data wrapper.
                reportTypes.value = it.data.list
            }
            onError { code, message ->
                typeErrorMessage.value = message
            }
        })
    }

    fun report(images: List<String>?) {
        httpRequest<HttpResult<Any>>({
            loader {
                // Upload the images first, then submit the report with their URLs.
                val imageList: ArrayList<String>?
                if (!images.isNullOrEmpty()) {
                    // Names keep the order of images, so the returned upload configs can be paired
                    // with images by index.
                    val names = images.map { FileUtils.getFileName(it) }
                    val fetchUploadConfigs = SelfApiRequest.fetchUploadConfigs(6, names)
                    val tokenList = fetchUploadConfigs.data.list
                    // With 3 images and 2 configs, the mismatch aborts before any upload, so no
                    // image is left without a config.
                    if (tokenList.isNullOrEmpty() || tokenList.size != images.size) {
                        throw ApiException(-1, "获取图片上传信息失败")
                    }
                    imageList = ArrayList(images.size)
                    for (index in images.indices) {
                        // A null URL for any image stops the whole report; images already uploaded
                        // are not undone, and the report is never submitted.
                        val imgUrl = UploadHelper.uploadSingleFile(images[index], tokenList[index])
                            ?: throw IllegalStateException("上传图片失败：$index")
                        imageList.add(imgUrl)
                    }
                } else {
                    // When there are no images, null is sent instead of an empty list.
                    imageList = null
                }
                // The view getters are read only here, after every upload has finished.
                SelfApiRequest.submitReport(
                    view?.getTargetType(),
                    view?.getReportTypeId(),
                    view?.getTargetUid(),
                    view?.getTargetMrUid(),
                    view?.getTargetContentId(),
                    view?.getTargetCommentId(),
                    view?.getTargetGroupId(),
                    view?.getTargetDialogKey(),
                    view?.getTargetMsgIdKey(),
                    view?.getReportDescription(),
                    imageList
                )
            }
            onSuccess {
                reportResult.value = it.data
            }
            onError { code, message ->
                reportErrorMessage.value = message
            }
        })
    }

}
