/*
 * Mutable result holder in which eatText, eatFullData and skillList may each be null.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import com.cyvaza.aichat.data.bo.task.SkillBo

data class EatFoodResultBo (
        var expNum : Int,
        var eatIsFull : Int,
        var eatText : String?,
        var eatFullData : EatFullDataBo?,
        var skillList : List<SkillBo>?
)
