/*
 * Device snapshot; only cpuUsage can change after creation.
 */
package com.cyvaza.common.bo

data class DeviceInfoBo(val model: String, val system: String, val freeSize: Long, val usedMemory: Long, val availableMemory: Long, var cpuUsage: Float, val isRoot: Boolean)
