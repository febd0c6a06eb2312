/*
 * A mentioned user with its text span, start and length.
 */
package com.cyvaza.common.bo

data class AtUser(val uId: Long?, val userName: String?, var start: Int, var length: Int, val toUrl: String? = null, val attr: String? = null)
