/*
 * Holds a single integer, setKidneyNum, in an immutable data class.
 */
package com.cyvaza.aichat.data.bo.mars

data class SelfMarssetNumDataBo(
    val setKidneyNum: Int
)
