/*
 * Immutable value holding a single gmrrId; equality compares only that field.
 */
package com.cyvaza.aichat.data.bo.group

data class RoomStatusBo(val gmrrId: Long)
