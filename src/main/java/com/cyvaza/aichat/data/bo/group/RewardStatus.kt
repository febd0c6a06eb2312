/*
 * Immutable holder for one Long id, rdgrId, compared by value.
 */
package com.cyvaza.aichat.data.bo.group

data class RewardStatus(val rdgrId:Long)
