package com.cyvaza.aichat.data.bo.group

/**
 * 群背景实体
 * @param gbgrId 背景ID
 * @param name 背景名称
 * @param icon 背景图标
 * @param url 背景url
 */
data class GroupBgBo(val gbgrId: Long, val name: String, val icon: String, val url: String, val isSelected: Int) {

    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isChoosed = false
}
