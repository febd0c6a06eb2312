/*
 * Extension form of the find-friend skill check on a nullable List<SkillBo>; a null or empty list
 * returns false.
 */
@file:JvmName("SkillDataBoKt")

package com.cyvaza.aichat.data.bo.task

import android.text.TextUtils

fun List<SkillBo>?.hasFindFriendSkill() : Boolean{
    this?.let { skills->
        for (skill in skills){
            if (TextUtils.equals(skill.skcKey, "SKILL_FIND_FRIEND")){
                return true
            }
        }
    }
    return false
}
