package com.cyvaza.aichat.ui.activity.im

import unnamed.CompressFilter
import unnamed.FileUtils

/**
 * Lets the compressor skip any path FileUtils does not recognise as an image.
 */
object ImagePathFilter : CompressFilter {
    override fun accept(path: String?): Boolean {
        return FileUtils.isImage(path)
    }
}
