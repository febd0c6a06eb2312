package com.cyvaza.aichat.ui.activity.im

import android.media.MediaMetadataRetriever
import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchLikeReqResultBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.ui.activity.im.widget.ChatEffectFacePanel
import java.io.File
import kotlin.reflect.KClass
import unnamed.BaseItemAdapter
import unnamed.BitmapSaver
import unnamed.LeftBegLikeItemProvider
import unnamed.LeftType10MessageItem
import unnamed.LeftType1MessageItem
import unnamed.LeftType22MessageItem
import unnamed.LeftType24MessageItem
import unnamed.LeftType25MessageItem
import unnamed.LeftType26MessageItem
import unnamed.LeftType29MessageItem
import unnamed.LeftType2MessageItem
import unnamed.LeftType30MessageItem
import unnamed.LeftType31MessageItem
import unnamed.LeftType33MessageItem
import unnamed.LeftType34MessageItem
import unnamed.LeftType3MessageItem
import unnamed.LeftType4MessageItem
import unnamed.Logger
import unnamed.MatchLikeHelper
import unnamed.SelfDefaultMessageItem
import unnamed.SelfType10MessageItem
import unnamed.SelfType1MessageItem
import unnamed.SelfType22MessageItem
import unnamed.SelfType24MessageItem
import unnamed.SelfType25MessageItem
import unnamed.SelfType26MessageItem
import unnamed.SelfType29MessageItem
import unnamed.SelfType2MessageItem
import unnamed.SelfType30MessageItem
import unnamed.SelfType31MessageItem
import unnamed.SelfType33MessageItem
import unnamed.SelfType34MessageItem
import unnamed.SelfType3MessageItem
import unnamed.SelfType4MessageItem
import unnamed.Type8MessageItem
import unnamed.UnsupportedMessageItem
import unnamed.ViewClickListener

/**
 * 聊天会话页面
 */
class ChatMessageActivity {

    /**
     * Revokes only the local database copy of the message. It suspends, so it must run in a
     * coroutine.
     */
    class RevokeMessageTask(
        private val bo: IMMessageBo
    ) {
        suspend operator fun invoke() {
            DBMessageUtils.revokeMessageLocal(bo)
        }
    }

    /**
     * Grabs a frame from the video at path, saves it as a PNG in the cache dir and passes the file
     * path, frame size and duration to the activity. Any exception is printed and swallowed, so
     * nothing is sent for that video.
     */
    private class SaveVideoFrameTask(private val path: String, private val activity: ChatMessageActivity) {
        operator fun invoke() {
            try {
                val mMediaMetadataRetriever = MediaMetadataRetriever()
                mMediaMetadataRetriever.setDataSource(path)
                // METADATA_KEY_DURATION is in milliseconds. A missing value fails here and lands
                // in the catch below.
                val duration = mMediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                ).toLong()
                val videoFrame = mMediaMetadataRetriever.frameAtTime
                // The size comes from the decoded frame, not from the video's metadata.
                val width = videoFrame.width
                val height = videoFrame.height
                // The millisecond timestamp keeps names apart between calls, giving a name like
                // "<cacheDir>/tmp_<millis>.png".
                val filename = BitmapSaver.cacheDir() + (
                        "/tmp_"
                                + System.currentTimeMillis()
                                + ".png")
                BitmapSaver.save(videoFrame, filename)
                // Only an existing file is sent, since the save step gives no result of its own.
                if (File(filename).exists()) {
                    Logger.log("视频缩略图存在")
                    activity.sendVideoThumbnail(filename, path, width, height, duration)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Picks the list item class from the sender side (isSelf) and msgType. Self and other sides
     * must list the same types to stay in step.
     */
    object ItemTypeMapper {
        operator fun invoke(
            position: Int,
            bo: IMMessageBo
        ): KClass<out BaseItemAdapter<IMMessageBo, *>> {
            if (bo.isSelf) {
                return when (bo.msgType) {
                    1 -> SelfType1MessageItem::class
                    2 -> SelfType2MessageItem::class
                    3 -> SelfType3MessageItem::class
                    4 -> SelfType4MessageItem::class
                    // Types 6 and 7 are always shown as unsupported, on either side.
                    6, 7 -> UnsupportedMessageItem::class
                    // Type 8 uses one item class for both sides.
                    8 -> Type8MessageItem::class
                    10 -> SelfType10MessageItem::class
                    22 -> SelfType22MessageItem::class
                    33 -> SelfType33MessageItem::class
                    34 -> SelfType34MessageItem::class
                    24 -> SelfType24MessageItem::class
                    25 -> SelfType25MessageItem::class
                    26 -> SelfType26MessageItem::class
                    29 -> SelfType29MessageItem::class
                    30 -> SelfType30MessageItem::class
                    31 -> SelfType31MessageItem::class
                    else -> if (bo.sender.uId > 0) (SelfDefaultMessageItem::class) else UnsupportedMessageItem::class
                }
            } else {
                return when (bo.msgType) {
                    1 -> LeftType1MessageItem::class
                    2 -> LeftType2MessageItem::class
                    3 -> LeftType3MessageItem::class
                    4 -> LeftType4MessageItem::class
                    6, 7 -> UnsupportedMessageItem::class
                    8 -> Type8MessageItem::class
                    10 -> LeftType10MessageItem::class
                    22 -> LeftType22MessageItem::class
                    33 -> LeftType33MessageItem::class
                    34 -> LeftType34MessageItem::class
                    24 -> LeftType24MessageItem::class
                    25 -> LeftType25MessageItem::class
                    26 -> LeftType26MessageItem::class
                    29 -> LeftType29MessageItem::class
                    30 -> LeftType30MessageItem::class
                    31 -> LeftType31MessageItem::class
                    else -> if (bo.sender.uId > 0) (LeftBegLikeItemProvider::class) else UnsupportedMessageItem::class
                }
            }
        }
    }

    class MatchLikeCallback : MatchLikeHelper.RelationChangeListener {
        override fun onRelationChanged(reqResultBo: IMMatchLikeReqResultBo) {
        }
    }

    private class ItemClickListener : ViewClickListener {
        override fun onViewClick(view: View) {
            Logger.log("点击了View：#view")
        }
    }

    private class EffectFaceListener : ChatEffectFacePanel.EffectReadChangeListener {
        override fun onEffectReadChanged(isRead: Boolean) {
        }
    }
}
