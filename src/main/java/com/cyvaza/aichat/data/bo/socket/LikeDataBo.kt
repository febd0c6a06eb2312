/*
 * Mutable like data; every field defaults to 0, so a no-argument instance exists.
 */
package com.cyvaza.aichat.data.bo.socket

data class LikeDataBo(var uId: Long = 0,  var mruId: Long = 0, var type: Int = 0, var rlrId: Long = 0)
