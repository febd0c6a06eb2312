/*
 * Immutable holder of four constel match strings: index, left, right and text.
 */
package com.cyvaza.aichat.data.bo.im.match

data class IMMatchConstelBo(
        val matchIndex: String,
        val matchLeft: String,
        val matchRight: String,
        val matchText: String
)
