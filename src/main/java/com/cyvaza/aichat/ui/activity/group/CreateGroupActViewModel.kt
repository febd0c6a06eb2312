/*
 * Creates a group activity: createGroupAct runs uploadAndCreateGroup through httpRequest and
 * passes either the result's data or the error code and message to the attached
 * GroupActCreateCallback. The upload path first sends the main image and reads its pixel size from
 * the local file. If there are extra images, it then fetches one upload config per file name,
 * uploads each image with its matching config and reads each file's size. Everything is submitted
 * in a single createGroupChat call. Any failed step throws, which ends the sequence before the
 * create request is sent.
 */
package com.cyvaza.aichat.ui.activity.group

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.group.GroupActCreateResult
import com.cyvaza.aichat.data.bo.zone.CircleUploadMediaBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.ApiException
import unnamed.FileUtils
import unnamed.GroupActCreateCallback
import unnamed.GroupChatApiRequest
import unnamed.GroupUploadFileManager
import unnamed.ListUtils
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.httpRequest

class CreateGroupActViewModel : BaseViewModel<GroupActCreateCallback>() {

    fun createGroupAct(
        groupId: Long,
        title: String,
        content: String,
        rewardType: Long,
        rewardValue: Long,
        imagePaths: List<ReportFileBo>?,
        mainImagePath: String
    ) {
        // view is nullable, so a result that arrives after the callback has been detached calls
        // nothing.
        httpRequest({
            loader = {
                uploadAndCreateGroup(groupId, title, content, rewardType, rewardValue, imagePaths, mainImagePath)
            }
            onSuccess = { data -> view?.onSuccess(data.data) }
            onError = { code, msg -> view?.onError(code, msg) }
        }, true)
    }

    private suspend fun uploadAndCreateGroup(
        groupId: Long,
        title: String,
        content: String,
        rewardType: Long,
        rewardValue: Long,
        imagePaths: List<ReportFileBo>?,
        mainImagePath: String
    ): HttpResult<GroupActCreateResult> {

        // 1. 上传活动主图
        val coverImageUrl = GroupUploadFileManager.uploadSingleFile(mainImagePath, 19)
        // A null or empty URL stops here with an ApiException, which is why the later
        // coverImageUrl!! uses cannot meet null.
        if (TextUtils.isEmpty(coverImageUrl)) {
            throw ApiException(-1, "上传活动主图失败")
        }

        // 2. 获取主图尺寸信息
        val options = BitmapFactory.Options()
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels; these cover dimensions are sent by both create calls below.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(mainImagePath, options)

        // 3. 上传活动图片
        if (!ListUtils.isNotEmpty(imagePaths)) {
            // 没有活动图片，直接创建活动
            return GroupChatApiRequest.createGroupChat(
                gId = groupId,
                title = title,
                content = content,
                startTime = rewardType,
                stopTime = rewardValue,
                mediaList = null,
                imageKey = coverImageUrl!!,
                imageWidth = options.outWidth,
                imageHeight = options.outHeight
            )
        }

        // The !! needs a null list to have taken the early return above.
        val imagePathList = imagePaths!!.map { it.path }

        val fileNameList = imagePathList.map { FileUtils.getFileName(it) }

        val uploadConfigBos = SelfApiRequest.fetchUploadConfigs(
            19,
            fileNameList
        )

        val uploadConfigList = uploadConfigBos.data.list
        // Configs are paired with images by position, so their count must equal the image count;
        // for example, three images with two configs fail here instead of being uploaded with
        // mismatched configs.
        if (uploadConfigList.isNullOrEmpty() || uploadConfigList.size != imagePathList.size) {
            // 获取上传配置失败
            throw ApiException(-1, "获取图片上传信息失败")
        }

        // Keyed by local path so the media loop below can look up each image's URL; if a path
        // appears twice, the URL uploaded last for it is kept.
        val uploadImageMap = mutableMapOf<String, String>()

        // 逐个上传活动图片
        val uploadedMediaUrls = imagePathList.mapIndexed { index, path ->
            val imageUrl = UploadHelper.uploadSingleFile(path, uploadConfigList[index])
            // A null URL aborts the whole request with the image index in the message; images
            // already uploaded in this call are left as they are.
            if (imageUrl == null) {
                throw IllegalStateException("上传图片失败：$index")
            } else {
                uploadImageMap[path] = imageUrl
            }
            imageUrl
        }

        val mediaList = mutableListOf<CircleUploadMediaBo>()
        // Walks the caller's original list, so the media entries keep the order in which the
        // images were given.
        imagePaths.forEach {

            val path = it.path
            val mediaUrl = uploadImageMap[path]
            val mediaWidth: Int
            val mediaHeight: Int
            // This local options shadows the cover's options, so the final request still reports
            // the cover size rather than the last image's size.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            mediaWidth = options.outWidth
            mediaHeight = options.outHeight

            mediaList.add(
                CircleUploadMediaBo(
                    1,
                    mediaUrl,
                    null,
                    mediaWidth,
                    mediaHeight,
                    null
                )
            )
        }

        return GroupChatApiRequest.createGroupChat(
            gId = groupId,
            title = title,
            content = content,
            startTime = rewardType,
            stopTime = rewardValue,
            mediaList = mediaList,
            imageKey = coverImageUrl!!,
            imageWidth = options.outWidth,
            imageHeight = options.outHeight
        )
    }
}
