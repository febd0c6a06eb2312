/*
 * Wraps a single greeting text string.
 */
package com.cyvaza.aichat.data.bo.mars

/**
 * 智能问候文本
 */
data class MarsGreetTextBo(
    val text: String
) {

    override fun toString(): String {
        return "MarsGreetTextBo(text=$text)"
    }
}
