/*
 * Integer label type codes, exposed to Java as GroupListLabelBoKt.
 */
@file:JvmName("GroupListLabelBoKt")

package com.cyvaza.aichat.data.bo.group

const val GROUP_LIST_LABEL_TYPE_NORMAL = 0 // 空白标签
const val GROUP_LIST_LABEL_TYPE_SCHOOL = 1  // 标记本校
const val GROUP_LIST_LABEL_TYPE_REWARD = 2  // 红包群
