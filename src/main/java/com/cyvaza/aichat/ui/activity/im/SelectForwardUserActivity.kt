/*
 * Lets the user pick contacts or group chats to forward one IM message to. start passes the
 * message in the "message_bo" extra; initData reads it and asks the view model for candidates,
 * which arrive through setUserList into the adapter. Tapping a row flips its isSelected flag and
 * re-checks the send button. The send button forwards the message to the selected entries through
 * ForwardMessageManager and returns those entries to the caller.
 */
package com.cyvaza.aichat.ui.activity.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ForwardMessageManager
import unnamed.ListUtils
import unnamed.SelectForwardUserView
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class SelectForwardUserActivity : BaseVMActivity<SelectForwardUserView, SelectForwardUserViewModel>(),
    SelectForwardUserView {

    companion object {
        /**
         * The result comes back to the calling activity's onActivityResult under requestCode,
         * which is 0 by default.
         */
        fun start(activity: Activity, messageBo: IMMessageBo, requestCode: Int = 0) {
            val intent = Intent(activity, SelectForwardUserActivity::class.java)
            intent.putExtra("message_bo", messageBo)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Inflated into the toolbar's right menu in initView. It starts disabled and is enabled only
     * while at least one entry is selected.
     */
    private  var sendButton: TextView ? = null
    private var adapter : SimpleAdapter<ForwardUserBo>? = null

    /**
     * Read from the intent in initData. The send handler applies !! to it, so sending throws if
     * the activity was started without the extra.
     */
    private var messageBo: IMMessageBo? = null

    override fun initData(savedInstanceState: Bundle?) {
        messageBo = intent.getParcelableExtra("message_bo")
        viewModel.loadForwardUserList()
    }

    override fun setUserList(list: List<ForwardUserBo>) {
        adapter?.setNewData(list)
    }

    override fun initView() {


        val rightMenuContainer = getToolbar()?.getRightMenuContainer()
        val menuView = layoutInflater.inflate(R.layout.forward_send_btn_menu, rightMenuContainer, false)
        sendButton = menuView.findViewById(R.id.btnSend)
        sendButton?.isEnabled = false

        rightMenuContainer?.addView(menuView)
       sendButton?.let { button ->
       button.setOnQuickClickListener {
           // Selection is stored on the items themselves, so the chosen entries are gathered by
           // scanning the adapter data.
           val selectedList = ArrayList<ForwardUserBo>()
           adapter?.data?.forEach {
               if (it.isSelected) {
                   selectedList.add(it)
               }
           }
           ForwardMessageManager.forward(messageBo!!, selectedList)
           val intent = Intent()
           // The selected entries are returned under "data" with RESULT_OK before the activity
           // finishes. The toast appears only when the list is not empty.
           intent.putParcelableArrayListExtra("data", selectedList)
           setResult(Activity.RESULT_OK, intent)
           finish()
           if ( ListUtils.isNotEmpty(selectedList)) {
               showToast("已转发")
           }
        }
       }

        // This runs before the adapter is created below, so the scan finds no data and the button
        // stays disabled.
        updateSendButton()


        adapter = findViewById<CustomRecyclerView>(R.id.recyclerView).setupSimpleAdapter(R.layout.list_item_forward_user_item, ArrayList()){
            itemBindListener = { helper, item ->
                val contentLayout = helper.getView<LinearLayout>(R.id.shareContentLayout)
                val selectIcon = helper.getView<ImageView>(R.id.selectIcon)
                val avatarIv = helper.getView<MarsAvatarView>(R.id.avatarIv)
                val nicknameTv = helper.getView<TextView>(R.id.nicknameTv)
                selectIcon.isSelected = item.isSelected
                contentLayout.isSelected = item.isSelected

                avatarIv.bindForwardUser(item)
                if (item.type == 1) {
                    // Entries of type 1 show the name from groupChatInfo; any other type shows
                    // nickname.
                    nicknameTv.text = item.groupChatInfo?.name.toString()
                }else {
                    nicknameTv.text = item.nickname.toString()
                }

                helper.itemView.setOnQuickClickListener {

                    // The send handler later reads this flag. Redrawing every row refreshes both
                    // the icon and the background selection state, and the button is then
                    // re-checked.
                    item.isSelected = !item.isSelected
                    adapter?.notifyDataSetChanged()
                    updateSendButton()
                }
            }
        }

    }

    private fun updateSendButton() {
        val selectedList = ArrayList<ForwardUserBo>()
        adapter?.data?.forEach {
            if (it.isSelected) {
                selectedList.add(it)
            }
        }
        sendButton?.isEnabled = ListUtils.isNotEmpty(selectedList)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_select_forward_user
    }

    override fun getViewModelClass(): Class<SelectForwardUserViewModel> {
        return SelectForwardUserViewModel::class.java
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }



}
