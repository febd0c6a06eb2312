/*
 * Holds upload settings; only fullUrl is mutable, and the rest are fixed at construction.
 */
package com.cyvaza.common.bo

data class UploadConfigBo(
        val url: String,
        var fullUrl: String,
        val key: String,
        val bucketName: String,
        val sign: String,
        val appId: String,
        val point: String
)
