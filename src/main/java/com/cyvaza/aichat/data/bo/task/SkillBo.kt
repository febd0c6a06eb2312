/*
 * One skill entry keyed by skcKey, with display getters for its name and icon.
 */
package com.cyvaza.aichat.data.bo.task

data class SkillBo (
    val skcId: Long,
    val skcKey: String,
    val name: String?,
    val icon: String?
){
    val showNameText:String?
    get() = name

    val iconUrl:String?
    get() = icon
}
