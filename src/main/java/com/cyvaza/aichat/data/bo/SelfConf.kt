/*
 * Per-user configuration for the logged-in user, holding flags, cached chat effects and emoticon
 * groups.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.im.EmotionGroupBo

/**
 * 登录用户全局配置
 */
data class SelfConf(
    val isUnicom: Int, //是否是联通运营商
    var imChatEffectList: List<SVGAAnimBo>? = null, //IM聊天页面特效缓存
    var uIdSystem: Long = 0L, // 红颜id
    var isSelectTag: Int = 0,  //是否有设置过感情关系的标签 0是默认没有过，1是有过
    var dialogKeySystem: String = "",   //人设新手引导dialogkey
    var emoticonList: List<EmotionGroupBo>?
) {

    /**
     * Only the value 1 gives true; 0 or any other integer gives false.
     */
    fun isUnicomFlag(): Boolean = isUnicom == 1
}
