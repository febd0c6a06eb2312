/*
 * Socket settings: the ws server list, heartTime and authString values.
 */
package com.cyvaza.aichat.data.bo.socket

data class SocketConfBo(var wsServerList:List<String>, var heartTime: Int, var authString: String)
