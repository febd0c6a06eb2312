/*
 * Task reward claim result whose computed getters expose its fields as a popup's title, subtitle,
 * button label and link.
 */
package com.cyvaza.aichat.data.bo.task

import android.text.TextUtils

data class GetTaskRewardResultBo(
    // 0=未成功领取到，1=成功领取到
    val result: Int,
    // 参数，跟随task
    val textNum: String?,
    // 任务名称，跟随task
    val text: String?,
    // 奖励名称，跟随task
    val name: String?,
    // 奖励图标，跟随task
    val icon: String,
    // 弹出消息,原因
    val desc: String?,
    // 弹出按钮文案
    val btnText: String?,
    // 弹出页面跳转的url链接
    val btnToUrl:String?
) {
    val toUrlText:String?
    get() = btnToUrl

    /**
     * A null or empty btnText falls back to the label 确定.
     */
    val buttonText:String
    get() = if (TextUtils.isEmpty(btnText)) "确定" else btnText!!

    val subTitleText:String?
    get() = desc

    val titleText:String?
    get() = text
}
