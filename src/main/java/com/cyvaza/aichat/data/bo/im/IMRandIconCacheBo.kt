/*
 * Wraps a nullable list of groups, each holding candidate items.
 */
package com.cyvaza.aichat.data.bo.im

data class IMRandIconCacheBo(
    val list: List<IMRandListItemBo>?
) {}
