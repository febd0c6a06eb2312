/*
 * Image reference with its URL, width, height and size values.
 */
package com.cyvaza.aichat.data.bo.hurlfood

data class MarsTrainImageBo(var url: String, var width: Int, var height: Int, var size: Int)
