/*
 * Shows or hides a send-disabled tip banner based on the info held by UserDisableSendHelper.
 * refreshState reads that info and picks showLayout or hideLayout, and each of those reports the
 * new visibility through onViewStatusCallback. While attached to a window, every
 * DisableSendChangeEvent posted on the bus key triggers refreshState again, and detaching stops
 * this.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.ui.activity.group.widget.ScrollTextView
import com.wetoo.aichat.R

import unnamed.AppContext
import unnamed.DisableSendChangeEvent
import unnamed.UserDisableSendHelper
import unnamed.setGone
import unnamed.setVisible

class UserDisableSendLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Gets true from showLayout and false from hideLayout; the init refresh runs while this is
     * still null, so that first state is never reported.
     */
    var onViewStatusCallback: ((Boolean) -> Unit)? = null

    /**
     * The event's contents are ignored; it only triggers a fresh read of the helper's state.
     */
    private val statusObserver = Observer<DisableSendChangeEvent> {
        refreshState()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_user_disable_send_layout, this)
        refreshState()
    }

    private fun showTips() {
        findViewById<ScrollTextView>(R.id.scrollTextView).setText(R.string.user_disable_send_tips_txt)
    }

    fun hideLayout() {
        setGone()
        onViewStatusCallback?.invoke(false)
    }

    fun refreshState() {
        val disableSendInfo = UserDisableSendHelper.instance.getDisableSendInfo();
        // Null info is handled like info that is not disabled: both hide the layout.
        if (disableSendInfo != null) {
            if (disableSendInfo.isDisableSend()) {
                showLayout()
            } else {
                hideLayout()
            }
        } else {
            hideLayout()
        }
    }

    fun showLayout() {
        setVisible()

        // The tip text is set 300 ms after the view becomes visible, and it is set even if the
        // layout was hidden again in the meantime.
        AppContext.postDelayed(Runnable { showTips() }, 300)

        onViewStatusCallback?.invoke(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not bound to a lifecycle, so the matching removeObserver with the same
        // key on detach is what stops the callbacks.
        LiveEventBus.get("user_disable_send_change_key",
                DisableSendChangeEvent::class.java)
                .observeForever(statusObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("user_disable_send_change_key",
                DisableSendChangeEvent::class.java)
                .removeObserver(statusObserver)
    }

}
