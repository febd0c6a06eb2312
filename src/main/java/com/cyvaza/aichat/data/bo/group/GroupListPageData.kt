/*
 * Bundles three paged group lists (custom, hot and subscribed) into one value.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.common.bo.HttpListBo

data class GroupListPageData(
    // 自定义群列表
    val selfResultList: HttpListBo<GroupChatListItemBo>,
    // 热门群列表
    val hotResultList: HttpListBo<GroupChatListItemBo>,
    // 订阅列表
    val subscribeResultList: HttpListBo<GroupChatListItemBo>
)
