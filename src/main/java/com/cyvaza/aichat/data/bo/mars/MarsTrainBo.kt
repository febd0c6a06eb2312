package com.cyvaza.aichat.data.bo.mars

import com.cyvaza.aichat.data.bo.MainMessageBo

/**
 * 马斯克引导
 *
 * 数据不为空 展示气泡逻辑
 */
data class MarsTrainBo(


    val dialogData : MainMessageBo?
)
