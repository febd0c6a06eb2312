/*
 * Debug screen that lists the topic strings from TopicSubscriber in a plain one-line list, with
 * rows bound through TopicAdapterSetup.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.os.Bundle
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.TopicSubscriber
import unnamed.ViewIds
import unnamed.setupSimpleAdapter

class TopicSubscriberListActivity : BaseLayoutActivity() {

    companion object {}

    override fun getContentLayoutId(): Int {
        return R.layout.activity_topic_subscriber_layout
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        // The topics are copied once, when the view is built, so later subscription changes do not
        // appear until the screen is created again.
        findViewById<CustomRecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(android.R.layout.simple_list_item_1, TopicSubscriber.getSubscribedTopics().toMutableList(), setup = TopicAdapterSetup::setup)
    }

}
