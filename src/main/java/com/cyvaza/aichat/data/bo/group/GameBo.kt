/*
 * Holds a game's display, rule, URL and room data; the selection and rule-image fields sit outside
 * the constructor, so equals and copy ignore them.
 */
package com.cyvaza.aichat.data.bo.group

data class GameBo(
    val gmgsId: Long,
    val key: String,
    val name: String,
    val desc: String,
    val showImage: String,
    val bgImage: String,
    val ruleTitle: String,
    val ruleDesc: String,
    val ruleBgImage: String,
    val customRule: String,
    val roomStatus: Int,
    val roomNum: Int,
    val showUrl: String?,
    val startUrl: String?,
    val customUrl: String?,
    val showMode: Int?,
    val isNext:Int?,
    val isNextStart:Int?,
) {

    fun mustVoiceLive(): Boolean {
        // True only when roomStatus is 1; any other value, including 0, gives false.
        return roomStatus == 1
    }
    var isSelected = false

    var ruleBgImagePath: String? = null
    var isVoiceSelected = true
}
