/*
 * Holds a price list and description lines; descText joins the lines with a blank line between
 * entries, so ["a","b"] gives "a\n\nb", and it is null when ListUtils reports descList empty.
 */
package com.cyvaza.aichat.data.bo.goods

import unnamed.ListUtils

data class PriceDataBo(
  /**
   * 记录列表
   */
  val list: List<PriceBo>?,
  /**
   * 描述
   */
  val descList: List<String>?,
) {
  val descText: String?
    get() = if (ListUtils.isNotEmpty(
        descList
      )
    ) {
      val builder = StringBuilder()
      if (descList != null) {
        for (desc in descList) {
          builder.append(desc)
          if (descList.indexOf(desc) + 1 != descList.size) {
            builder.append("\n\n")
          }
        }
      }
      builder.toString()
    } else {
      null
    }
}
