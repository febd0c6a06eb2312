package com.cyvaza.aichat.data.bo.mars

/**
 * <pre>
 *     desc   : 眼睛
 * </pre>
 */
data class MarsInfoLookPhotoDataBo(val eye: List<Int>)
