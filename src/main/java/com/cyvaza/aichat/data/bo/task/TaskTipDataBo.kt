/*
 * A task tip: an icon plus a styled title and a styled description.
 */
package com.cyvaza.aichat.data.bo.task

data class TaskTipDataBo(
    val icon: String,
    val desc: TaskTipStyleeBo,
    val title: TaskTipStyleeBo
)
