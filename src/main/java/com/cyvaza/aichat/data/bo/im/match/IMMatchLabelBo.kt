/*
 * Immutable label value made of two strings, text and textShow.
 */
package com.cyvaza.aichat.data.bo.im.match

data class IMMatchLabelBo(
        val text: String,
        val textShow: String
)
