/*
 * Shows a bottom dialog where the user picks interest tags from a UserTagsLayout and saves them to
 * the server. On creation it fills the tag layout, limits the scroll area's height to 380dp when
 * the tags are taller than that, and wires up the cancel and confirm buttons. The confirm handler
 * checks how many tags are chosen against the result's minSize and maxSize, then calls
 * setSelfTagList. setSelfTagList sends the tag ids and, on success, closes the dialog and
 * refreshes the locally stored tags.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.aichat.data.bo.UserTagResultBo
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.widget.UserTagsLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

class OldUserTagsDialog(context: Context, tagResultBo: UserTagResultBo) :
    BaseBottomDialog(context) {
    init {
        val list = tagResultBo.list
        findViewById<UserTagsLayout>(ViewIds.userTagsLayout).setTagList(list)
        // Measures the tag layout with both dimensions unspecified, before any layout pass, so
        // measuredHeight gives the full natural height of all tags.
        findViewById<UserTagsLayout>(ViewIds.userTagsLayout).measure(
            View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // When the tags need more than 380dp, the ScrollView is pinned at 380dp and the rest
        // scrolls. Otherwise the ScrollView keeps the height set in the layout file.
        if (findViewById<UserTagsLayout>(ViewIds.userTagsLayout).measuredHeight > ListUtils.dpToPx(380)
        ) {
            val view = findViewById<ScrollView>(ViewIds.userTagsScrollView)
            // This cast needs the ScrollView's parent in the layout to be a LinearLayout, or it
            // throws ClassCastException.
            val params = view.layoutParams as LinearLayout.LayoutParams
            params.height = ListUtils.dpToPx(380)
            view.layoutParams = params
        }
        findViewById<TextView>(ViewIds.btnCancel).setOnQuickClickListener {
            dismiss()
        }
        findViewById<UserTagsLayout>(ViewIds.userTagsLayout).onTagsSelectedChangeListener =
            object : UserTagsLayout.OnTagsSelectedChangeListener {
                override fun onTagsSelected(selectedTagList: List<UserTagBo>) {
                    // The confirm button is in its selected state exactly when no tag is chosen.
                    findViewById<TextView>(ViewIds.btnOk).isSelected = selectedTagList.isEmpty()
                }
            }
        // Starts in the selected state because no tag is chosen before the first change callback.
        findViewById<TextView>(ViewIds.btnOk).isSelected = true
        findViewById<TextView>(ViewIds.btnOk).setOnQuickClickListener {
            val selecetedTags = findViewById<UserTagsLayout>(ViewIds.userTagsLayout).getSelecetedTags()
            // The checks run in order: empty, then too few, then too many, and the first that
            // fails shows its toast and stops. For example, with minSize 3 and two tags chosen,
            // only the minimum toast appears and no request is sent.
            if (selecetedTags.isEmpty()) {
                ToastUtils.showToast(context, "至少选择一个兴趣标签")
                return@setOnQuickClickListener
            }
            val size = selecetedTags.size
            if (size < tagResultBo.minSize) {
                ToastUtils.showToast(context, "最少选择${tagResultBo.minSize}个兴趣标签")
                return@setOnQuickClickListener
            }
            if (size > tagResultBo.maxSize) {
                ToastUtils.showToast(context, "最多选择${tagResultBo.maxSize}个兴趣标签")
                return@setOnQuickClickListener
            }
            //请求服务器 选择标签
            setSelfTagList(selecetedTags)
        }
    }

    /**
     * 设置个人标签列表
     */
    private fun setSelfTagList(list: List<UserTagBo>) {
        // Keeps only the ids, in the order the tags were returned; an empty list returns without
        // any request.
        val tagIdList = mutableListOf<Long>()
        list.forEach {
            tagIdList.add(it.tagId)
        }
        if (tagIdList.isEmpty()) {
            return
        }
        httpRequest<HttpResult<Any>> {
            setLoader {
                MarsRepository.setSelfTags(tagIdList)
            }
            setOnSuccess {
                // Closes the dialog first, then refreshes the stored tags and shows the success
                // toast.
                dismiss()
                //刷新本地个人标签列表
                SelfConfSp.updateSelectedTags()
                ToastUtils.showToast(context, "设置成功")
            }
            // On failure the server's message is shown and the dialog stays open, so the user can
            // change the selection and try again.
            setOnError { _, message ->
                ToastUtils.showToast(context, message)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_old_user_tags_laytout
    }

}
