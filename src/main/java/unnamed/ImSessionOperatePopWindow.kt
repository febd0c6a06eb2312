/*
 * Shows a popup menu above a chat-session list item, with one action that deletes that session.
 * The constructor inflates the layout, sizes it to wrap content, makes it focusable with a
 * transparent background, and wires taps on the content area to dismiss. The delete button starts
 * deletion on the IO dispatcher and dismisses at once. show counts the visible buttons and returns
 * early if there are none; otherwise it highlights itemView, measures the content and centres the
 * menu above the anchor. The dismiss listener clears the highlight that show set.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.entities.DBSession
import com.wetoo.aichat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description: 封装一下PopupWindow
 */
class ImSessionOperatePopWindow(val context: Context, val item: DBSession, val itemView: View) :
    PopupWindow(context) {

    private val delButton: TextView

    /**
     * Holds every button that counts toward whether the menu is shown; at present it holds only
     * delButton.
     */
    private val menuItems = mutableListOf<TextView>()

    init {
        //初始化菜单布局
        val contentView = View.inflate(context, R.layout.pop_im_session_menu_layout, null)
        setContentView(contentView)
        //设置宽高
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置获得焦点
        isFocusable = true
        //设置背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //强制刷新状态
        update()

        contentView.findViewById<LinearLayout>(R.id.contentLayout).setOnQuickClickListener {
            dismiss()
        }

        //删除会话
        delButton = contentView.findViewById(R.id.delBtn)

        menuItems.clear()
        menuItems.add(delButton)

        delButton.setOnQuickClickListener {
            // Deletion runs in GlobalScope, so it keeps going after the popup closes, and the
            // toast is shown from the same IO coroutine once delSession returns.
            GlobalScope.launch(Dispatchers.IO) {
                DBSessionUtils.delSession(item)

                ToastUtils.showToast(context, "删除成功")
            }

            // The popup is dismissed right away, without waiting for the deletion to finish.
            dismiss()
        }

        //收起弹窗时，恢复背景状态
        setOnDismissListener {
            // This clears the highlight that show sets on the list item.
            itemView.isSelected = false
        }
    }

    fun getContentHeight(): Int {
        // The popup has not been laid out yet, so measuring with UNSPECIFIED gives the content's
        // natural size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return contentView.measuredHeight
    }

    fun getContentWidth(): Int {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return contentView.measuredWidth
    }

    /**
     * 在[anchor]上方显示菜单
     */
    fun show(anchor: View) {
        // Returning before the highlight keeps the item from being left selected when there is
        // nothing to show.
        if (getVisibleMenuCount() == 0) {
            Log.d("DellDell", "一个操作按钮都不显示，不弹出小弹框")
            return
        }

        //展开弹窗时，高亮背景
        itemView.isSelected = true

        val contentWidth = getContentWidth()
        val contentHeight = getContentHeight()

        // Example: with content height 100px, anchor height 60px and 8dp = 24px, vOffset = -(100 +
        // 30 + 24) = -154, so the menu's bottom sits 24px above the anchor's vertical middle.
        val vOffset = -(contentHeight + anchor.height / 2 + 8.dpToPx()) // +8是为了让菜单跟item有空隙
        // Example: with content width 200 and anchor width 80, hOffset = -(100 - 40) = -60, which
        // lines up both centres at 40px from the anchor's left edge.
        val hOffset = -(contentWidth / 2 - anchor.width / 2) //正中间对齐
        showAsDropDown(anchor, hOffset, vOffset)
    }

    /**
     * 控制菜单可见性
     *
     * @return 要显示的菜单个数
     */
    private fun getVisibleMenuCount(): Int {
        //删除
        delButton.setVisible()

        // Only buttons that are visible after the setup above are counted.
        return menuItems.count {
            it.isVisible()
        }
    }
}
