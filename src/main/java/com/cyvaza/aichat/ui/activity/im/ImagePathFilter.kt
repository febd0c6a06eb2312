/*
 * Lets Luban compress a path only when FileUtils.isImage accepts it.
 */
package com.cyvaza.aichat.ui.activity.im

import top.zibin.luban.CompressionPredicate
import unnamed.FileUtils

object ImagePathFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return FileUtils.isImage(path)
    }
}
