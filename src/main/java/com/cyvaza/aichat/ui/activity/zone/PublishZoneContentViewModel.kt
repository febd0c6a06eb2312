/*
 * Turns the composer's text, media paths and optional cover into a PostCircleBo and saves it
 * through CirclePostUtils.
 */
package com.cyvaza.aichat.ui.activity.zone

import unnamed.BaseView
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.zone.PostCircleBo
import com.cyvaza.aichat.data.db.CirclePostUtils
import com.cyvaza.aichat.data.sp.FFmpegCmdSp
import com.cyvaza.common.base.BaseViewModel
import unnamed.ListUtils

class PublishZoneContentViewModel : BaseViewModel<BaseView>() {

    fun publishPost(
        text: String?, mediaPaths: MutableList<String>?, coverPath: String?,
        topicIds: List<Long>?, circleId: Long?, showType: Int, visibility: Int
    ) {
        // 0 means no media, 1 means media without a cover, and 2 means a cover was given, which is
        // prepended to the caller's list, mutating it.
        var mediaType = 0
        if (ListUtils.isNotEmpty(mediaPaths)) {
            if (TextUtils.isEmpty(coverPath)) {
                mediaType = 1
            } else if (coverPath != null) {
                mediaType = 2
                mediaPaths?.add(0, coverPath)
            }
        }
        // For example, ["v.mp4"] with cover "c.jpg" becomes ["c.jpg", "v.mp4"], so index 1 is the
        // first original media and onFileCmdEnd receives "v.mp4".
        if (mediaType == 2 && (mediaPaths?.size ?: 0) >= 2) {
            mediaPaths?.get(1)?.let {
                FFmpegCmdSp.onFileCmdEnd(it)
            }
        }
        val data = PostCircleBo.createData(
            mediaType, text, mediaPaths, topicIds, circleId,
            showType, visibility
        )
        CirclePostUtils.savePostData(data)
    }
}
