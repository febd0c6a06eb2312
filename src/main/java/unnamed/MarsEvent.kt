package unnamed

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 喜欢 / 取消喜欢了某个火星人（"set_like"）：marsInfo 对方资料，isLike 是否喜欢
 */
data class MarsEvent(val marsInfo: MarsInfoBo?, val isLike: Boolean)
