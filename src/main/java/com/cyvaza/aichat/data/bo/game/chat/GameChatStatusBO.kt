/*
 * Holds one user's game-chat status: remaining and used time, game, win, loss and reward counts,
 * and a check for remaining time.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatStatusBO(
    var uId: Long = 0,
    /** 剩余时长, >0 表示仍有可用时长 */
    var timeAva: Int = 0,
    var timeUse: Int = 0,
    var maxNum: Int = 0,
    var totalNum: Int = 0,
    /** 游戏胜利总次数 */
    var winNum: Int = 0,
    /** 游戏失败总次数 */
    var loseNum: Int = 0,
    var rewardNum: Int = 0,
) {

    fun hasTimeAva() = timeAva > 0
}
