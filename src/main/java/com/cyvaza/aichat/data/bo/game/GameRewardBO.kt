/*
 * Bundles a reward record's id, firstTime value and level info with two nullable parts, props and
 * reward time, which callers must null-check.
 */
package com.cyvaza.aichat.data.bo.game

import com.cyvaza.aichat.data.bo.dressup.BackpackPropsBo
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO
import com.cyvaza.aichat.data.bo.game.chat.RewardTimeInfoBo

data class GameRewardBO(
    val lrrId: Long,
    val firstTime: Int,
    val ltLevelInfo: GameChatLevelBO,
    val propsInfo: BackpackPropsBo?,
    val rewardTimeInfo: RewardTimeInfoBo?,
)
