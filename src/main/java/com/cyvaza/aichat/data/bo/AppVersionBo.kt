package com.cyvaza.aichat.data.bo

/**
 * 版本检查结果
 */
data class AppVersionBo(
    /** 是否有新版本 */
    val isUpgrade: Boolean,
    /** 是否强制升级 */
    val isForcedUpgrade: Boolean,
    val apkName: String,
    /** 安装包地址 */
    val url: String,
    val versionNum: Int,
    val versionString: String,
    /** 更新说明 */
    val desc: String
)
