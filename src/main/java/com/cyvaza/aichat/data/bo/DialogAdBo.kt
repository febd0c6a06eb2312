package com.cyvaza.aichat.data.bo

/**
 * 弹窗运营位设置，时间单位为秒
 */
data class DialogAdBo(
    /** 每天最多显示次数 */
    val showMaxNum: Int,
    /** 两次显示的间隔 */
    val gapTime: Long,
    /** 启动后多久显示 */
    val afterTime: Long,
    /** 弹窗图片 */
    val image: String? = null,
    /** 点击跳转 */
    val toUrl: String? = null
)
