/*
 * Loads the tag choices and their limits, lets the user pick, checks the pick and saves it. Only a
 * saved pick closes the dialog and moves on to the main screen. The click handler reads the limits
 * kept from the load, so it does nothing until that load has succeeded.
 */
package com.cyvaza.aichat.dialog

import android.app.Activity
import android.widget.TextView
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.aichat.data.bo.UserTagResultBo
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.widget.UserTagsLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.MarsRepository
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setOnQuickClickListener

/**
 * 新用户创建火星人后选择兴趣标签，设置成功后进入首页
 */
class NewUserTagsDialog(val activity: Activity) : BaseBottomDialog(activity) {

    /**
     * Set only by a successful load; it holds the list and the minSize and maxSize the click
     * handler checks against.
     */
    private var tagResultBo: UserTagResultBo? = null

    init {
        findViewById<TextView>(ViewIds.btnOk)!!.setOnQuickClickListener {
            val selectedTags = findViewById<UserTagsLayout>(ViewIds.userTagsLayout)!!.getSelecetedTags()
            // While the tags are not loaded, or their load failed, the click is ignored without a
            // message.
            val result = tagResultBo ?: return@setOnQuickClickListener
            // The checks run in this order: empty, below minimum, above maximum. With minSize 2
            // and maxSize 5, zero tags gives the empty toast even though zero is also below the
            // minimum. One tag gives the minimum toast and six give the maximum toast.
            if (selectedTags.isEmpty()) {
                ToastUtils.showToast(context, "至少选择一个兴趣标签")
                return@setOnQuickClickListener
            }
            if (selectedTags.size < result.minSize) {
                ToastUtils.showToast(context, "最少选择${result.minSize}个兴趣标签")
                return@setOnQuickClickListener
            }
            if (selectedTags.size > result.maxSize) {
                ToastUtils.showToast(context, "最多选择${result.maxSize}个兴趣标签")
                return@setOnQuickClickListener
            }
            setSelfTagList(selectedTags)
        }
        // Runs after the listener is set. A failed load shows the server message as a toast and
        // leaves tagResultBo null.
        loadTags()
    }

    private fun loadTags() {
        httpRequest<HttpResult<UserTagResultBo>> {
            setLoader {
                MarsRepository.getUserTags()
            }
            setOnSuccess {
                tagResultBo = it.data
                findViewById<UserTagsLayout>(ViewIds.userTagsLayout)!!.setTagList(it.data.list)
            }
            setOnError { _, message ->
                ToastUtils.showToast(context, message)
            }
        }
    }

    private fun setSelfTagList(list: List<UserTagBo>) {
        // Only the ids are sent; the server answer's data is not read.
        val tagIdList = list.map { it.tagId }
        httpRequest<HttpResult<Any>> {
            setLoader {
                MarsRepository.setSelfTags(tagIdList)
            }
            setOnSuccess {
                // The local selected-tag state is updated before leaving. The hosting activity is
                // finished after the main screen opens, so it is removed from the back stack.
                SelfConfSp.updateSelectedTags()
                dismiss()
                MainActivity.navigator.navigateToMain(activity)
                activity.finish()
            }
            setOnError { _, message ->
                ToastUtils.showToast(context, message)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_user_tags_layout
    }

    /**
     * 新用户必须选完标签，返回键和点击外部都不关闭
     */
    override fun isCancelable(): Boolean = false
}
