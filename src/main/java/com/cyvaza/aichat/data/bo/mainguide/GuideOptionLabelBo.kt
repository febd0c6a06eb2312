/*
 * Holds one guide option deserialized by Gson, with id and string fields passed through custom
 * adapters; getLabelText picks which string to display.
 */
package com.cyvaza.aichat.data.bo.mainguide

import android.text.TextUtils
import com.google.gson.annotations.JsonAdapter
import com.cyvaza.common.utils.gson.LongIgnoreZeroAdapter
import com.cyvaza.common.utils.gson.StringIgnoreEmptyAdapter

/**
 * 单选或者多选的公共数据
 */
data class GuideOptionLabelBo(
  @JsonAdapter(LongIgnoreZeroAdapter::class)
  var value: Long = 0L,

  @JsonAdapter(StringIgnoreEmptyAdapter::class)
  var name: String? = null,

  @JsonAdapter(LongIgnoreZeroAdapter::class)
  var lblId: Long = 0,

  @JsonAdapter(LongIgnoreZeroAdapter::class)
  var lcyId: Long = 0,

  @JsonAdapter(LongIgnoreZeroAdapter::class)
  var gcsId: Long = 0,

  @JsonAdapter(StringIgnoreEmptyAdapter::class)
  var text: String? = null,

  var isSelected: Boolean = false
) {
  /**
   * Returns name when it is non-null and non-empty, and otherwise returns text, which may itself
   * be null.
   */
  fun getLabelText(): String? {
    if (!TextUtils.isEmpty(name)) {
      return name
    } else {
      return text
    }
  }
}
