/*
 * Generic outgoing socket envelope that wraps a payload of any type T.
 */
package com.cyvaza.aichat.data.bo.socket

data class SocketRequestData<T>(
    var reqId: Long,//当请求类型、应答类型为业务类型时，必须带上reqId参数
    var dataType: Int,  //0：心跳；1：登录；2：APP信令
    var data: T       //请求业务内容
)
