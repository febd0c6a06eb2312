/*
 * Data holder carrying one integer field, testII, with value-based equality.
 */
package com.cyvaza.aichat.data.bo.goods

data class OrderBo(
  val testII: Int,
)
