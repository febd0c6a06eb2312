/*
 * Holds a nullable skill list and tests it for the find-friend skill.
 */
package com.cyvaza.aichat.data.bo.task

import android.text.TextUtils

data class SkillDataBo(
    val skillList: List<SkillBo>?
) {
    /**
     * Returns true at the first SKILL_FIND_FRIEND key; a null list gives false.
     */
    fun hasFindFriendSkill():Boolean{
        skillList?.let { skills->
            for (skill in skills){
                if (TextUtils.equals(skill.skcKey, "SKILL_FIND_FRIEND")){
                    return true
                }
            }
        }
        return false
    }
}
