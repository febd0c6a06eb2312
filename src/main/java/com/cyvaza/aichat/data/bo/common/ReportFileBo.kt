/*
 * Holds a file for a report, and resolves its path either as a network image URL or as a local
 * file URI.
 */
package com.cyvaza.aichat.data.bo.common

import unnamed.toFullImageUrl

data class ReportFileBo(val type: Int, val path: String, val imgKey: String = "") {
    var isNetWorkPicture = false
    var videoCoverPath: String? = null
    fun getFullPath(): String {
        // Local paths are prefixed with the file scheme.
        return if (isNetWorkPicture) {
            path.toFullImageUrl()
        } else {
            "file://" + path
        }
    }
}
