package com.cyvaza.aichat.data.bo.group

/**
 * 题目来源文案；没有来源时为空串
 */
fun String?.getSrcText(): String = if (isNullOrEmpty()) "" else "来源：$this"
