@file:JvmName("CreateMarsChatBoKt")

package com.cyvaza.aichat.data.bo.account

/**
 * Const values are inlined at each use, so changing one needs recompiling callers.
 */
const val CREATE_MARS_CHAT_TYPE_LEFT = 0
const val CREATE_MARS_CHAT_TYPE_RIGHT = 1
