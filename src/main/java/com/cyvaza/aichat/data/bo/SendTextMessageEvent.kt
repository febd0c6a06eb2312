/*
 * Event carrying text to send into a dialog, with an optional attribute.
 */
package com.cyvaza.aichat.data.bo

data class SendTextMessageEvent(val dialogKey: String, val text: String, val attr: String?)
