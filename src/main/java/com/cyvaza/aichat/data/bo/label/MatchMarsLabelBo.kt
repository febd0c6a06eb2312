/*
 * Wraps one text string, and equality and copying come from the data class.
 */
package com.cyvaza.aichat.data.bo.label

data class MatchMarsLabelBo(
  val text: String
)
