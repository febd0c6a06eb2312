/*
 * Describes one transaction record and derives display text from it: type 1 marks a recharge,
 * which picks the sign and colour resource for the amount, and firstTime feeds two TimeFormatter3
 * calls joined by two spaces.
 */
package com.cyvaza.aichat.data.bo.goods

import com.wetoo.aichat.R

import unnamed.TimeFormatter3

/**
 * 交易记录详情
 */
data class TransDetailsBo(
  /**
   * 记录id
   */
  val uarId: Long,
  /**
   * 记录类型
   */
  val category: Int,
  /**
   * 1:充值
   */
  val type: Int,
  /**
   * 结果
   */
  val result: Int,
  val money: Long,
  val moneyBefore: Long,
  val moneyAfter: Long,
  /**
   * 文本描述
   */
  val text: String,
  /**
   * 时间戳
   */
  val firstTime: Long,
) {
  val isRecharge: Boolean
    get() = type == 1

  /**
   * 仅显示日期
   */
  val dayDateText: String
    get() = TimeFormatter3.getShowVisitorTimelineTimeText(firstTime)

  val specificTimeText: String
    get() = TimeFormatter3.getShowVisitorTimelineDetailsText(firstTime)

  val moneyAfterText: String?
    get() = "余额：$moneyAfter"

  val showDateText: String
    get() = "$dayDateText  $specificTimeText"

  /**
   * For money 50, a recharge shows "+50" and any other type shows "-50".
   */
  val moneyText: String
    get() = (if (this.isRecharge) "+" else "-") + money

  val moneyTextColorId: Int
    get() = if (this.isRecharge) R.color.colorA76CFF else R.color.color333A47
}
