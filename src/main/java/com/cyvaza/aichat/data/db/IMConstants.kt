package com.cyvaza.aichat.data.db

/**
 * 私聊
 */
const val IM_SESSION_TYPE_SINGLE = 0
/** 群聊 */
const val IM_SESSION_TYPE_GROUP = 1

/**
 * These are plain Int values, so the compiler won't stop one being passed where a session type or
 * send status is expected. 0 is a valid value in all three.
 */
const val IM_IXM_TYPE_NORMAL = 0

/** 引用消息-私聊引用消息 */
const val IM_IXM_TYPE_SINGLE_QUOTE = 1

/**
 * Private chat forward. Single-chat kinds use values 1 and 2, group-chat kinds use 3 and 4.
 */
const val IM_IXM_TYPE_SINGLE_FORWARD = 2

/** 群聊-引用消息 */
const val IM_IXM_TYPE_GROUP_QUOTE = 3
/** 群聊转发 */
const val IM_IXM_TYPE_GROUP_FORWARD = 4

/** 成功 */
const val IM_SEND_STATUS_SUCCESS  = 0
/** 失败(可重发) */
const val IM_SEND_STATUS_FAIL  = 1
/** 发送中 */
const val IM_SEND_STATUS_SENDING  = 2
/** 失败(不可重发状态 显示编辑按钮) */
const val IM_SEND_STATUS_FAIL_TO_EDIT = 3

/**陌生用户ID*/
const val IM_STRANGER_UID = -9998L


/**文本*/
const val IM_TYPE_TEXT               = 1
/**图片*/
const val IM_TYPE_IMAGE              = 2
/** 视频 */
const val IM_TYPE_VIDEO              = 3
/**语音*/
const val IM_TYPE_VOICE              = 4
/**地址*/
const val IM_TYPE_LOCATIOIN          = 5
/** 系统--普通 */
const val IM_TYPE_SYSTEM_NORMAL      = 6
/** 系统--警告 */
const val IM_TYPE_SYSTEM_WARN        = 7
/** 撤销 */
const val IM_TYPE_REVOKE             = 8
/** 好友删除提醒 */
const val IM_TYPE_DELETE             = 9
/** 链接 */
const val IM_TYPE_LINK               = 10
/**接收到的消息*/
const val IM_TYPE_RECVING            = 1001
/** 特效表情 */
const val IM_TYPE_EFFECT_FACE        = 24
/** 乞讨点赞 */
const val IM_TYPE_BEG_LIKE           = 25
/** 图文消息 */
const val IM_TYPE_IMAGE_TEXT         = 22
/** 系统通知消息 */
const val IM_TYPE_SYS_NOTICE         = 26
/** 调教app--问题 */
const val IM_TYPE_TRAIN_QUESTION     = 27
/** 调教app--答案 */
const val IM_TYPE_TRAIN_ANSWER       = 28
/** 群分享消息 */
const val IM_TYPE_GROUP_SHARE        = 29
/** 圈聊分享消息 */
const val IM_TYPE_CIRCLE_SHARE       = 30
/**表情*/
const val IM_TYPE_EMOTICON           = 31
/**排行榜*/
const val IM_TYPE_RANK_LIST         = 32
/**打赏礼物消息*/
const val IM_TYPE_GIVE_GIFT         = 33
/**随机图标*/
const val IM_TYPE_RAND_ICON           = 34
