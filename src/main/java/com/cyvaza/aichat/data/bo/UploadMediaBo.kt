/*
 * Pairs an uploaded file's url key with an integer media type.
 */
package com.cyvaza.aichat.data.bo

data class UploadMediaBo(
    val urlKey: String,
    val type: Int
)
