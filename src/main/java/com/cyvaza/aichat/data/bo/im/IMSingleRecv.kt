/*
 * Carries a nullable message list, a nullable position key and a more-results flag.
 */
package com.cyvaza.aichat.data.bo.im

data class IMSingleRecv(
    var list: MutableList<IMMessageBo>?,
    //"down": "顺序取网络消息集合传这个值",
    var positionKey: String?,
    var isMore: Int,

    )
