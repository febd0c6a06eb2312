/*
 * Submits user feedback with optional images and gives a FeedbackView the fixed feedback
 * categories. feedback runs one loader that uploads any attached images first, then sends the
 * text, category, contact and remote paths in one submit call. The view hears either of success or
 * of the error code and message.
 */
package com.cyvaza.aichat.ui.activity.mine

import com.cyvaza.aichat.data.bo.UploadMediaBo
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.ApiException
import unnamed.CommonApiRequest
import unnamed.FeedbackView
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.UploadHelper.getFileExtension
import unnamed.httpRequest

class FeedbackViewModel : BaseViewModel<FeedbackView>() {

    /**
     * 提交意见反馈
     */
    fun feedback(text: String, reportType: Int, contact: String, imagePaths: List<String>?) {
        httpRequest(
            {
                loader = {
                    // 上传图片（如果有）
                    val uploadPaths = if (!imagePaths.isNullOrEmpty()) {
                        // 1.获取上传信息
                        val extensions = imagePaths.map { getFileExtension(it) }
                        // Configs are matched to images by index, so their order must follow
                        // imagePaths.
                        val resp = SelfApiRequest.fetchUploadConfigs(6, extensions)
                        val uploadConfigs = resp.data.list
                        // A missing list or a count mismatch stops before any upload starts; for
                        // example, three images with two configs throws here.
                        if (uploadConfigs.isNullOrEmpty() || uploadConfigs.size != imagePaths.size) {
                            throw ApiException(-1, "获取图片上传信息失败")
                        }
                        // 2. 将图片上传
                        imagePaths.mapIndexed { index, path ->
                            val remotePath = UploadHelper.uploadSingleFile(path, uploadConfigs[index])
                            // A failed upload throws, so submitFeedback is not reached and no
                            // feedback is sent with only some of its images.
                            if (remotePath == null) {
                                error("上传图片失败：${index}")
                            }
                            remotePath
                        }
                    } else {
                        // When imagePaths is null or empty, the media list below stays empty and
                        // the feedback is still submitted.
                        null
                    }

                    // 将上传成功的路径转换为 UploadMediaBo 列表
                    val mediaList = mutableListOf<UploadMediaBo>()
                    uploadPaths?.forEach { path ->
                        mediaList.add(UploadMediaBo(path, 1))  // 1 表示图片类型
                    }

                    // 提交反馈
                    CommonApiRequest.submitFeedback(text, reportType, contact, mediaList)
                }
                onSuccess = {
                    view?.onSubmitSuccess()
                }
                onError = { code, message ->
                    view?.showError(code, message)
                }
            },
            true
        )
    }

    /**
     * 获取举报类型列表
     */
    fun loadReportTypes() {
        // 反馈类型：1=建议，2=咨询，3=投诉，4=其他
        val typeList = mutableListOf<ReportTypeBo>()
        // The list is rebuilt on every call without any network request and handed to the view
        // only if one is attached.
        typeList.add(ReportTypeBo(1, "建议", 0))
        typeList.add(ReportTypeBo(2, "咨询", 0))
        typeList.add(ReportTypeBo(3, "投诉", 0))
        typeList.add(ReportTypeBo(4, "其他", 0))
        view?.showReportTypes(typeList)
    }
}
