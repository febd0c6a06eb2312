/*
 * Wraps a nullable list of relation entries, so a cache may hold no list.
 */
package com.cyvaza.aichat.data.bo.mars

data class RelationListCacheBo(
    val list: List<MarsRelationBo>?
)
