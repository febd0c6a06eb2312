/*
 * Makes a string list adapter bind its rows through TopicItemBinder.
 */
package com.cyvaza.aichat.ui.activity.debug

import com.cyvaza.common.base.adapter.SimpleAdapter

object TopicAdapterSetup {
    fun setup(adapter: SimpleAdapter<String>) {
        adapter.itemBindListener = TopicItemBinder::bindItem
    }
}
