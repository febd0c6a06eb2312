/*
 * Holds one nullable text, null by default, which Gson reads and writes through
 * StringIgnoreEmptyAdapter.
 */
package com.cyvaza.aichat.data.bo.socket

import com.google.gson.annotations.JsonAdapter
import com.cyvaza.common.utils.gson.StringIgnoreEmptyAdapter

data class ExitReqMessage(
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var text: String? = null
)
