/*
 * Holds the single text value of a group join greeting.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupJoinGreetDataBo(
    val text: String
)
