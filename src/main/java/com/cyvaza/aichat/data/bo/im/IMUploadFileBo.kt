/*
 * Describes a media message before and after upload, keeping local paths, uploaded URLs, and size
 * and duration values.
 */
package com.cyvaza.aichat.data.bo.im

data class IMUploadFileBo(

    var type: Int,

    var text: String? = "",

    ///文件的原地址
    var imagePath: String? = "",

    var videoPath: String? = "",

    var voicePath: String? = "",

    var videoThumbPath: String? = null,

    //////文件上传后的地址
    var imageUrl: String? = "",

    var videoUrl: String? = "",

    var voiceUrl: String? = "",

    var videoThumbUrl: String? = null,

    ///////媒体文件者有的属性
    var width: Int = 0,

    var height: Int = 0,

    var size: Long = 0,
    var time: Long = 0,

    ///消息的类别
    var modeType: Int = 0,
) {
    /**
     * Maps type to a bracketed preview label: 2 gives the image label, 3 video and 4 voice, while
     * any other type falls back to the file label.
     */
    fun getShowText(): String {
        return if (type == 2) {
            "[图片]"
        } else if (type == 4) {
            "[声音]"
        } else if (type == 3) {
            "[视频]"
        } else {
            "[文件]"
        }
    }

    /**
     * Only types 2, 3 and 4 count as valid, so any type that getShowText labels as a file returns
     * false.
     */
    fun isValidUploadFile(): Boolean {
        return type == 2 || type == 3 || type == 4
    }

}
