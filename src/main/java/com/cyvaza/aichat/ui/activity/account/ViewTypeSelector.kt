package com.cyvaza.aichat.ui.activity.account

import com.cyvaza.aichat.data.bo.account.CreateMarsChatBo
import unnamed.CreateMarsChatRightItem
import unnamed.MarsChatLeftProvider

/**
 * 根据消息类型返回对应的条目类型
 * @param item 聊天消息对象
 */
internal val ViewTypeSelector =
    { _: Int, item: CreateMarsChatBo ->
        if (item.type == 0) MarsChatLeftProvider::class
        else CreateMarsChatRightItem::class
    }
