/*
 * Pairs an icon string with a name for a reward-time entry.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class RewardTimeInfoBo(
    val icon: String,
    val name: String
)
