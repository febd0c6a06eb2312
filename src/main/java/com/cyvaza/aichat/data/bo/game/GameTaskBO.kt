/*
 * Holds one task's id, reward time, counts, button URL, name and isFinish value.
 */
package com.cyvaza.aichat.data.bo.game

data class GameTaskBO(
    val ltkId: Long,
    val rewardTime: Int,
    val finishNum: Int,
    val processNum: Int,
    val btnUrl: String,
    val name: String,
    val isFinish : Int,
)
