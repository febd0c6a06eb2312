/*
 * Pairs an integer label type with the text shown for it.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupListLabelBo(
    val type: Int,
    val text: String,
)
