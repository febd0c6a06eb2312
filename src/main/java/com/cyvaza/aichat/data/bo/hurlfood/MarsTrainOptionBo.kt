/*
 * One selectable option keyed by bizKey, carrying text or an image.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import com.google.gson.annotations.JsonAdapter
import com.cyvaza.common.utils.gson.BooleanIgnoreAdapter

data class MarsTrainOptionBo(
    var bizKey: String,
    var text: String?,
    var image: MarsTrainImageBo?,
    /**
     * 是否是添加项
     */
    @JsonAdapter(BooleanIgnoreAdapter::class)
    var isAddItem: Boolean? = null
) {
    /**
     * A null isAddItem, which is its default, counts as false here.
     */
    fun isAdd(): Boolean{
        return isAddItem ?: false
    }
}
