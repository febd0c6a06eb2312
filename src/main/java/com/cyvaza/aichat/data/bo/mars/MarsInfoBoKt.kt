/*
 * Builds a MarsInfoBo from zeros, empty strings, nulls and the text 全体成员.
 */
@file:JvmName("MarsInfoBoKt")

package com.cyvaza.aichat.data.bo.mars

fun getMarsInfoData():MarsInfoBo{
    return MarsInfoBo(0,0,
        "","全体成员"
        ,0,"","","",
        "","",null,null,
    null,null,"",
        null,null,null,null)
}
