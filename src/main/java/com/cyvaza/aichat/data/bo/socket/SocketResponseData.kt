/*
 * Incoming socket reply whose data stays a raw Gson JsonElement, so callers must parse it by
 * dataType.
 */
package com.cyvaza.aichat.data.bo.socket

import com.google.gson.JsonElement

data class SocketResponseData(
    var reqId: Long,//应答消息中必须带上对应请求消息中的reqId参数
    var dataType: Int,  //0：心跳；1：登录；2：APP信令
    var errCode: Int,      //0：正常回包；-1：异常请求
    var errMsg: String,        //错误信息
    var data: JsonElement
)
