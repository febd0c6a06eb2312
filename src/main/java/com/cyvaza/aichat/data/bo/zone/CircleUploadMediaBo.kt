package com.cyvaza.aichat.data.bo.zone

import com.google.gson.annotations.JsonAdapter
import com.cyvaza.common.utils.gson.IntIgnoreZeroAdapter
import com.cyvaza.common.utils.gson.StringIgnoreEmptyAdapter

/**
 * 上传的媒体内容，空字符串与0值不参与序列化
 */
data class CircleUploadMediaBo(
    var type: Int,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var urlKey: String? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var urlKeyImg: String? = null,
    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var width: Int? = null,
    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var height: Int? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var filepath: String? = null,
)
