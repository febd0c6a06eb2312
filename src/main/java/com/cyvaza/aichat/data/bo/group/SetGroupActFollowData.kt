/*
 * Immutable pair of Int values, isFollow and role, compared by value.
 */
package com.cyvaza.aichat.data.bo.group

data class SetGroupActFollowData(val isFollow: Int, val role: Int)
