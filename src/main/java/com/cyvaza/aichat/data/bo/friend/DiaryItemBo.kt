/*
 * Pairs one timestamp with the text shown for a diary entry.
 */
package com.cyvaza.aichat.data.bo.friend

data class DiaryItemBo(val time: Long, val text: String)
