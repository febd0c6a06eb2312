/*
 * Wraps a single GameWebInfoBo under the webInfo field, adding one level of nesting.
 */
package com.cyvaza.aichat.data.bo.group

data class GameWebInfoDataBo(val webInfo: GameWebInfoBo)
