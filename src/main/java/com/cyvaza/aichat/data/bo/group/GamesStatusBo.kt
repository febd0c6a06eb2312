/*
 * Data class carrying only a gmgrId, with value-based equality and copying.
 */
package com.cyvaza.aichat.data.bo.group

data class GamesStatusBo(val gmgrId: Long)
