/*
 * Holds a list of province entries, which may contain nulls, and an optional current position.
 */
package com.cyvaza.aichat.data.bo.mars

class ProvinceDataBo (
    val list: List<ProvinceInfoBo?>,
    val currPos: ProvinceInfoBo?
)
