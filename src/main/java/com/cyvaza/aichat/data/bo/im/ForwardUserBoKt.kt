/*
 * Single and group values for ForwardUserBo.type, and a key string.
 */
package com.cyvaza.aichat.data.bo.im

const val Forward_type_single = 0
const val Forward_type_group = 1

const val Forward_result_list = "data"
