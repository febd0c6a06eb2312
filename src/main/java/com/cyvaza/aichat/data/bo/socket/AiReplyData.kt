/*
 * Holds the reply data: a nullable dialog object, MainMessageBo, plus an mruId value.
 */
package com.cyvaza.aichat.data.bo.socket

import com.cyvaza.aichat.data.bo.MainMessageBo

data class AiReplyData(
    /**
     * 聊天会话数据
     */
    var dialogData: MainMessageBo?,
    var mruId: Long
) {


}
