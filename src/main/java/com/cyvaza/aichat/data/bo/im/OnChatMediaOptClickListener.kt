/*
 * Single-method callback interface that is handed a ChatMediaOptBo when invoked.
 */
package com.cyvaza.aichat.data.bo.im

interface OnChatMediaOptClickListener {
    fun onChatMediaOptClick(chatMediaOptBo: ChatMediaOptBo)
}
