/*
 * Pairs a room id with its status and optional join address; status 0, 1 and 2 map to the three
 * checks.
 */
package com.cyvaza.aichat.data.bo.group

data class CdStatusBo constructor(
    val cdsiId: Long,//房间id
    val status: Int,//cp房间状态
    val cdJoinUrl: String?,//cp房间地址
) {
    fun isStatusUnStart(): Boolean {
        return status == 0
    }


    fun isStatusStarting(): Boolean {
        return status == 1
    }

    fun isStatusEnd(): Boolean {
        return status == 2
    }

}
