package com.cyvaza.aichat.data.bo

/**
 * isFirstLogin is an Int flag, not a Boolean; all fields are non-null.
 */
data class UserInfoBo(
    var uId: Long,        //用户的uid
    var idNum: String,    //用户个人的展示id
    var nickName: String, //用户昵称
    var signature: String,//用户签名
    var avatar: String,   //用户头像url
    var birthDay: Long,   //用户生日
    var age: Int,         //用户年龄
    var gender: Int,      //用户性别
    var isFirstLogin: Int, // 是否是第一次登陆

)
