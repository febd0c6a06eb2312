/*
 * Result of a send, with a nullable reward, nullable message lists and the next lllId.
 */
package com.cyvaza.aichat.data.bo.game.chat

data class GameChatSendResultBO(
    val result: Int,
    val rewardData: GameChatPlayRewardDataBo?,
    val systemList: List<GameChatDialogMessageItemBO>?,
    val userList: List<GameChatDialogMessageItemBO>?,
    val lllIdNext: Long
) {
    /**
     * The three flags test result codes 1, 2 and 0, so any other code makes all three false.
     */
    val isSucceed
        get() = result == 1
    
    val isFail
        get() = result == 2
    
    val isContinue
        get() = result == 0
}
