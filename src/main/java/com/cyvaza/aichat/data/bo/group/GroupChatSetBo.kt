/*
 * Parcelable group chat settings, where each flag uses 1 for yes and 2 for no.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * description : 群聊设置
 */

@Parcelize
data class GroupChatSetBo(
    var pushSet: Int? = null,  // 1是,2否
    var subSet: Int? = null,  // 是否订阅群 1是,2否
) : Parcelable {
    fun isSubscribe(): Boolean {
        // A null subSet counts as not subscribed.
        return subSet != null && subSet == 1
    }
}
