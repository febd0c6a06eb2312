/*
 * Debug screen for editing a web game URL kept in InstallSp. Tapping a preset in the list fills
 * the URL field, and a stored non-empty URL is loaded into the field when the view is built. A
 * toolbar text action trims the field and writes it back to InstallSp, so it becomes the starting
 * value the next time the screen opens.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.widget.ClearableEditText
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class GroupWebGameUrlTestActivity : BaseLayoutActivity() {

    companion object {}

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_web_game_url_test_layout
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        // Each preset replaces the whole field, and the two scheme-only entries leave just a
        // scheme in it with the cursor after it.
        val urls = mutableListOf("https://game.example/web-game-examples/web-content-frame/index.html", "https://", "http://")
        findViewById<CustomRecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(android.R.layout.simple_list_item_1, urls, setup = {
            itemBindListener = { helper, item ->
                helper.getView<TextView>(android.R.id.text1).text = item
                helper.itemView.setOnQuickClickListener {
                    findViewById<ClearableEditText>(ViewIds.edtGameUrl).setText(item)
                    findViewById<ClearableEditText>(ViewIds.edtGameUrl)!!.setSelection(item.length)
                }
            }
        })

        val gameUrl = InstallSp.getGroupWebGameTestUrl()
        // An empty stored value leaves the field untouched, so saving a blank field shows nothing
        // the next time the screen opens.
        if (!TextUtils.isEmpty(gameUrl)) {
            findViewById<ClearableEditText>(ViewIds.edtGameUrl).setText(gameUrl)
            findViewById<ClearableEditText>(ViewIds.edtGameUrl)!!.setSelection(gameUrl.length)
        }

        toolbar?.addRightText("保存", ::saveGameUrl)
    }

    private fun saveGameUrl(v: View) {
        // The trimmed text is stored as it is, empty included, with no format check before saving.
        val url = findViewById<ClearableEditText>(ViewIds.edtGameUrl)!!.text.toString().trim()
        InstallSp.setGroupWebGameTestUrl(url)
        showToast("保存成功")
    }

}
