/*
 * Image and video upload type codes, exposed to Java as UploadMediaBoKt.
 */
@file:JvmName("UploadMediaBoKt")

package com.cyvaza.aichat.data.bo

/**
 * desc：上传文件类型
 */
const val UPLOAD_MEDIA_TYPE_IMAGE = 1 // 图片
const val UPLOAD_MEDIA_TYPE_VIDEO = 2 // 视频
