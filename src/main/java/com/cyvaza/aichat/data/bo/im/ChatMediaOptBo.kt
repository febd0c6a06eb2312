/*
 * Describes one chat media option: a type to compare with the CHAT_MEDIA_OPT constants below, a
 * drawable resource id and a display label.
 */
package com.cyvaza.aichat.data.bo.im

import androidx.annotation.DrawableRes

data class ChatMediaOptBo(
    val type: Int,
    @DrawableRes val icon: Int,
    val text: String
)

const val CHAT_MEDIA_OPT_PHOTO = 1 // 照片
const val CHAT_MEDIA_OPT_CAMERA = 2 // 相机
const val CHAT_MEDIA_OPT_ACTIVITY = 3 // 活动
const val CHAT_MEDIA_OPT_VOICE_CHAT = 4 // 语音聊天
const val CHAT_MEDIA_OPT_GAME = 5 // 游戏
const val CHAT_MEDIA_OPT_PUNISHMENT = 6 // 惩罚
const val CHAT_MEDIA_OPT_LOCAL_MUSIC = 7 // 音乐
