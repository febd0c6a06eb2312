/*
 * Describes one group of candidate items that share a name, icon, animation and audio.
 * getRandIMMessageBodyBo combines the group's fields with one randomly chosen item to build a
 * message body.
 */
package com.cyvaza.aichat.data.bo.im

import kotlin.random.Random

data class IMRandListItemBo(
    val groupKey: String,
    val groupName: String,
    val groupIcon: String,
    val groupSvga: String,
    val groupAudio: String,
    val itemList: List<IMRandIconBo>
) {

    fun getRandIMMessageBodyBo(): IMMessageBodyBo {
        // nextInt excludes its upper bound, so for three items the index is 0, 1 or 2; an empty
        // itemList makes nextInt throw.
        val randomIndex: Int = Random.nextInt(0, itemList.size)
        itemList[randomIndex].let {
            return IMMessageBodyBo(
                groupName = groupName,
                groupSvga = groupSvga,
                groupAudio = groupAudio,
                resultKey = it.resultKey,
                resultName = it.resultName,
                resultIcon = it.resultIcon,
                groupKey = groupKey,
                fpsNum = it.fpsNum
            )
        }
    }
}
