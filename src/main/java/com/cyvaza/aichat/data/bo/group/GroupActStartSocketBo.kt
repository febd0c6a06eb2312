/*
 * Pairs a gId with a garId; both are Long values with no defaults.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActStartSocketBo(
    val gId: Long,
    val garId: Long
)
