/*
 * Describes one match task with its progress counts and an optional button, and builds a display
 * title from them.
 */
package com.cyvaza.aichat.data.bo.mars

import com.cyvaza.aichat.data.bo.task.SmartTaskValueBtnBo

data class MatchTaskBo(
    val mcgId : Long,
    val key : String,
    val name : String,
    val desc : String,
    val image : String,
    val num : Int,
    val finishNum : Int,
    val processNum : Int,
    val isAllowGet : Int,
    val isGet : Int,
    val btn : SmartTaskValueBtnBo?

) {
        //名称+（当前进度/总进度）
    fun gettTaskTitleText():String{
        // Example: name "Chat", processNum 2, finishNum 5 gives "Chat（2/5)".
        return name+"（"+processNum+"/"+finishNum+")"
    }
}
