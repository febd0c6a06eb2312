/*
 * Button label and jump target for a task entry; either may be null.
 */
package com.cyvaza.aichat.data.bo.task

data class SmartTaskValueBtnBo(
    val text: String?,
    val toUrl: String?
)
