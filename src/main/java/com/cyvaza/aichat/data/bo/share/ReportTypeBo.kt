/*
 * Report type whose mutable isSelected is left out of equals and copy.
 */
package com.cyvaza.aichat.data.bo.share

data class ReportTypeBo(val rtId: Long, val name: String, val endTime: Long) {

    var isSelected: Boolean = false

}
