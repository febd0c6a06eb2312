/*
 * Holds two integer attribute values, each defaulting to zero when omitted.
 */
package com.cyvaza.aichat.data.bo.im

data class IMAttrBo(
        var isMark: Int = 0,
        var isAuto: Int = 0

)
