/*
 * Holds a titled description for a reward or contribution task.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActRewardDevoteTaskBo(
    val title: String,
    val desc: String,
)
