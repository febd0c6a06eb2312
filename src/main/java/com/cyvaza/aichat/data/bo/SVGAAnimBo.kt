/*
 * Describes one animation entry by its remote animation and audio references. The two computed
 * properties turn those references into local file paths, and recompute them on every read because
 * they have no backing field.
 */
package com.cyvaza.aichat.data.bo

import unnamed.SVGAFileDownloadHelper

data class SVGAAnimBo(
    var key: String,
    var name: String,
    var icon: String,
    var svga: String,
    var audio: String,
    var attr: String? = null,
    var isRead: Int = 0
) {
    val localAnimPath: String get() = SVGAFileDownloadHelper.getSvgaPath(svga)
    val localAudioPath: String get() = SVGAFileDownloadHelper.getAudioPath(audio)
}
