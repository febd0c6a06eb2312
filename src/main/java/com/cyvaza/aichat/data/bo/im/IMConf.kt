/*
 * Pairs a token count, held as a Long, with an integer status.
 */
package com.cyvaza.aichat.data.bo.im

data class IMConf(var imTokenNum: Long,
                  var status: Int)
