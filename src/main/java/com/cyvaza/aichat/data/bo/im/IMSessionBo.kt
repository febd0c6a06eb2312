package com.cyvaza.aichat.data.bo.im

/**
 * Flag meanings differ: for setReceive 1 turns receiving off, while for setTop 1 pins the session.
 */
data class IMSessionBo(
    //聊天设置

    /**
     * 是否接收消息：0-开启，1-关闭
     */
    var setReceive: Int,

    /**
     * 设置屏蔽：0-不屏蔽，1-屏蔽
     */
    var setHide: Int,
    /**
     * 保存到通讯录: 0-不保存，1-保存
     */
    var setSave: Int,
    var setTop: Int,//1-置顶 0-不置顶
    var isSend: Int,//是否可以发送消息 1-可以 0-不可以

    var dialogKey: String,

    var showName: String,

    var showPhoto: String,

    var uIdDialog: Long,

    var showType: Int,


    )
