/*
 * Holds a guide question's key, text, choice type and option labels; any type other than 1 or 2
 * makes both checks false.
 */
package com.cyvaza.aichat.data.bo.mainguide

data class GuideOptionBo(
  var key: String = "",
  var text: String = "",
  var type: Int = 1,      // 1. 单选  2. 多选
  var min: Int = 0,
  var max: Int = 0,
  var list: MutableList<GuideOptionLabelBo> = mutableListOf()
) {

  fun isSingleSelsected(): Boolean = type == 1
  fun isMultiSelsected(): Boolean = type == 2
}
