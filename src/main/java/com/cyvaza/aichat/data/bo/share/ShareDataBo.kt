/*
 * Pairs a share type string with an optional uIdShare; both are nullable.
 */
package com.cyvaza.aichat.data.bo.share

data class ShareDataBo(val type: String?, val uIdShare: Long?)
