/*
 * Highlighted text span with optional color, link, attr and send flag.
 */
package com.cyvaza.common.bo

data class HighText(var start: Int, var length: Int, val color: String? = "", val toUrl: String = "", val attr: String? = null, val isSend: Boolean = false)
