/*
 * Holds one row of a contact list, with its type set to one of the three constants below;
 * marsInfo, phoneList and phoneSmsText may be null, and isLike defaults to 0.
 */
package com.cyvaza.aichat.data.bo.contact

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

const val CONTACT_TYPE_TITLE = 1
const val CONTACT_TYPE_REGISTER = 2
const val CONTACT_TYPE_UN_REGISTER = 3
data class ContactBo(
    var type: Int,
    var name: String,
    var text: String,

    var marsInfo: MarsInfoBo?,
    var phoneList: List<String>?,
    var phoneSmsText: String?,
    var isLike: Int = 0
):MultiItemEntity{
    /**
     * Returns type unchanged, so the multi-item adapter's view type is that constant.
     */
    override fun getItemType(): Int {
        return type
    }
}
