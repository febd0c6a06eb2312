/*
 * Tip text paired with a HighText list that may be null.
 */
package com.cyvaza.aichat.data.bo.task

import com.cyvaza.common.bo.HighText

data class TaskTipStyleeBo(
    val text: String,
    val highList: List<HighText>?,
)
