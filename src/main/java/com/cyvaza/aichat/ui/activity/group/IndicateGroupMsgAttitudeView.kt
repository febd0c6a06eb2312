/*
 * Shows a row of attitude choices over a copy of a chat bubble in a group chat and sends the
 * user's pick to the server. bindMessage stores the message, aligns the panel to the sender's
 * side, captures the bubble as a bitmap and places the panel above it. Tapping an item calls
 * setGroupMsgAttitudeData, which on success changes the selection and counts in place and sets
 * changeData, and selecting also plays an SVGA animation. Clicking the view hides it, fires
 * onIndicateGroupMsgAttitudeCallback only if changeData is set, and clears currentMsg.
 * onMessageRemoved and setNewData act only when the given msgIdKey matches currentMsg's.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.aichat.data.bo.group.AttitudeSetDataBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.aichat.data.bo.group.GroupAttitudeMsgBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.ui.activity.group.adapter.GroupMsgAttitudeAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.wetoo.aichat.R
import java.io.FileInputStream
import java.net.URL
import kotlinx.coroutines.GlobalScope
import unnamed.BitmapSaver
import kotlinx.coroutines.Dispatchers
import unnamed.EventTracker
import unnamed.GroupChatApiRequest
import unnamed.HashUtil
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.ScreenUtils
import unnamed.SVGAFileDownloadHelper
import unnamed.ViewCaptureHelper
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.StatusBarUtils
import unnamed.isGone
import unnamed.isVisible
import kotlinx.coroutines.launch
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.toFullImageUrl
import unnamed.ToastUtils

class IndicateGroupMsgAttitudeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    /**
     * The message whose attitudes are shown. It is null while the panel is hidden and is the id
     * source for onMessageRemoved and setNewData.
     */
    private var currentMsg: IMMessageBo? = null
    /**
     * Set by a successful attitude request or by setChangeData, and reset by bindMessage and by
     * dismissal. It decides whether the dismiss callback fires.
     */
    private var changeData = false
    var onIndicateGroupMsgAttitudeCallback: ((View) -> Unit)? = null
    /**
     * Receives the tapped item's isNeedVibrate() once its animation has parsed.
     */
    var onVibrateCallback: ((Boolean) -> Unit)? = null

    private val mAdapter: GroupMsgAttitudeAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_indicate_group_msg_attitude_layout, this)
        // The adapter starts empty. updateLayoutForSide and setNewData replace its list later.
        mAdapter = GroupMsgAttitudeAdapter(ArrayList<AttitudeSetBo>(), findViewById<RecyclerView>(ViewIds.attitudeRecyclerView))
        findViewById<RecyclerView>(ViewIds.attitudeRecyclerView).adapter = mAdapter
        // The view hides first, then notifies only when changeData is set, then resets state so
        // the next bindMessage starts clean.
        setOnQuickClickListener {
            setGone()
            if (changeData) {
                onIndicateGroupMsgAttitudeCallback?.invoke(this@IndicateGroupMsgAttitudeView)
            }
            currentMsg?.isHiheAttitudeView = false
            currentMsg = null
            changeData = false
        }
    }

    fun onMessageRemoved(msg: IMMessageBo) {
        // When hidden, currentMsg is not compared at all.
        if (this.isGone()) {
            return
        }
        // Only the message now on the panel closes it. Unlike a click, this path does not fire the
        // callback or clear currentMsg.
        if (TextUtils.equals(currentMsg?.msgIdKey, msg.msgIdKey)) {
            currentMsg?.isHiheAttitudeView = false
            setGone()
            // Message types 8 and 9 each show their own toast. Other types close silently.
            if (msg.msgType == 8) {
                ToastUtils.showToast(context, "消息已撤回")
            }
            if (msg.msgType == 9) {
                ToastUtils.showToast(context, "消息已移除")
            }
        }
    }

    fun isAttitudeShowing(): Boolean {
        return isVisible()
    }

    /**
     * A file cached by SVGAFileDownloadHelper is tried first. Otherwise the file is downloaded in
     * the background and this play decodes straight from the URL. Both branches load the entity,
     * call stepToFrame(0, true) to play from the start, and then report vibration.
     */
    private fun playSVGAAnim(path: String, isVibrate: Boolean) {
        val svgaParser = SVGAParser(context)
        val localAnimPath = SVGAFileDownloadHelper.getSvgaPath(path)
        if (BitmapSaver.exists(localAnimPath)) {
            val inputStream = FileInputStream(localAnimPath!!)
            // The parser cache key comes from the local path, so replaying the same file can reuse
            // the parsed entity.
            val cacheKey = HashUtil.getMd5("aichat_$localAnimPath")
            svgaParser.decodeFromInputStream(
                inputStream,
                cacheKey,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        Logger.d(
                            "decodeFromInputStream onComplete: %s",
                            Thread.currentThread().name
                        )
                        findViewById<SVGAImageView>(ViewIds.svgaImageView).setVideoItem(
                            svgaVideoEntity
                        )
                        findViewById<SVGAImageView>(ViewIds.svgaImageView).stepToFrame(0, true)
                        onVibrateCallback?.invoke(isVibrate)
                    }

                    // On a parse failure the error is only logged. The vibration callback is
                    // skipped.
                    override fun onError() {
                        Logger.d("play anim error")
                    }
                },
                true
            )
        } else {
            // Download in the background for next time, meanwhile play from the URL
            GlobalScope.launch(Dispatchers.IO) {
                // The download is not awaited, so it does not delay this play.
                SVGAFileDownloadHelper.downloadSvgaFile(path)
            }
            // The URL constructor throws on a malformed path, which lands in this catch.
            try {
                Logger.d("play online: $path")
                svgaParser.decodeFromURL(URL(path), object : SVGAParser.ParseCompletion {
                    override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                        Logger.d(
                            "decodeFromInputStream onComplete: %s",
                            Thread.currentThread().name
                        )
                        findViewById<SVGAImageView>(ViewIds.svgaImageView).setVideoItem(
                            svgaVideoEntity
                        )
                        findViewById<SVGAImageView>(ViewIds.svgaImageView).stepToFrame(0, true)
                        onVibrateCallback?.invoke(isVibrate)
                    }

                    override fun onError() {
                        Logger.d("play anim error")
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tapping the item that is already selected sends ateId 0 to clear it. Any other item sends
     * its own ateId. Example: with ateId 5 selected, tapping 5 sends 0 and reports a removal with
     * no animation. Tapping 7 instead reports an update from 5 to 7, sends 7 and plays 7's select
     * animation.
     */
    private fun onAttitudeItemClick(msg: IMMessageBo, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.data[position]
        var ateId = item.ateId
        if (item.isSelected()) {
            ateId = 0L
        }
        // Selection flags still hold the state at click time, because the request below updates
        // them only on success.
        val list = mAdapter.data.filter { bo -> bo.isSelected() }
        val bo = list.firstOrNull()
        if (bo != null && bo != item) {
            EventTracker.reportGroupAttitudeUpdate(bo.ateId, item.ateId)
        }
        setGroupMsgAttitudeData(ateId = ateId, attitude = item, msg = msg)
        EventTracker.reportGroupAttitudeAdd(item.ateId)
        if (ateId == 0L) {
            EventTracker.reportGroupAttitudeRemove(item.ateId)
        }
        // The animation plays only when selecting, not when clearing.
        if (ateId > 0L) {
            val svgaSelectUrl = item.svgaSelectUrl.toFullImageUrl()
            playSVGAAnim(
                path = svgaSelectUrl,
                isVibrate = item.isNeedVibrate()
            )
        }
    }

    /**
     * Own messages are aligned right with an 18dp right margin on the bubble image, and others
     * left with an 18dp left margin. The casts require each child to sit in a LinearLayout.
     * msgImageIv takes the bubble's current size so the captured bitmap overlays it 1:1.
     */
    private fun updateLayoutForSide(msg: IMMessageBo, bubbleView: View, window: Window, attitudeSetList: List<AttitudeSetBo>) {
        if (msg.isSelf()) {
            with(findViewById<RecyclerView>(ViewIds.attitudeRecyclerView)) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.RIGHT
                }
            }

            with(findViewById<ImageView>(ViewIds.attitudeBubbleIv)) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.RIGHT
                    leftMargin = 0
                    rightMargin = 18.dpToPx()
                }
            }
            with(findViewById<RoundedImageView>(ViewIds.msgImageIv)) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.RIGHT
                    width = bubbleView.width
                    height = bubbleView.height
                }
            }
        } else {
            with(findViewById<RecyclerView>(ViewIds.attitudeRecyclerView)) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.LEFT
                }
            }

            with(findViewById<ImageView>(ViewIds.attitudeBubbleIv)) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.LEFT
                    leftMargin = 18.dpToPx()
                    rightMargin = 0
                }
            }
            with(findViewById<RoundedImageView>(ViewIds.msgImageIv)) {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.LEFT
                    width = bubbleView.width
                    height = bubbleView.height
                }
            }
        }

        // The list and click listener are replaced on each bind, so the listener's lambda refers
        // to this msg.
        mAdapter.setNewData(attitudeSetList)
        mAdapter.setOnItemClickListener { baseAdapter, view, position ->
            onAttitudeItemClick(msg = msg, adapter = baseAdapter, view = view, position = position)
        }
        // The capture result arrives in a callback. A null bitmap closes the panel the same way an
        // empty attitude list does.
        ViewCaptureHelper.captureBitmap(bubbleView, window) {
            if (it != null) {
                findViewById<RoundedImageView>(ViewIds.msgImageIv).setImageBitmap(it)

                // RoundedImageView takes corners in the order top-left, top-right, bottom-left,
                // bottom-right. Own messages keep a square top-right corner and others a square
                // top-left corner.
                val radius = 8.dpToPx().toFloat()
                if (msg.isSelf()) {
                    findViewById<RoundedImageView>(ViewIds.msgImageIv).setCornerRadius(
                        radius,
                        0f,
                        radius,
                        radius
                    )
                } else {
                    findViewById<RoundedImageView>(ViewIds.msgImageIv).setCornerRadius(
                        0f,
                        radius,
                        radius,
                        radius
                    )
                }
                findViewById<RoundedImageView>(ViewIds.msgImageIv).setVisible()
            } else {
                msg.isHiheAttitudeView = false
                currentMsg = null
                setGone()
            }
        }
        // The position is set right away and does not wait for the capture.
        adjustPosition(msg, bubbleView)
    }

    /**
     * Counts are adjusted locally instead of being reloaded. Example: A is selected with 3 and B
     * has 1. Selecting B leaves A unselected at 2 and B selected at 2. Clearing A (ateId 0) drops
     * it to 2, unselected. Every other item is deselected, so at most one stays selected.
     */
    private fun setGroupMsgAttitudeData(
        ateId: Long,
        attitude: AttitudeSetBo,
        msg: IMMessageBo
    ) {
        // The loading dialog is closed in setOnFinish, after both success and error.
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<AttitudeSetDataBo>> {
            setLoader {
                GroupChatApiRequest.setMsgAttitude(
                    ateId = ateId,
                    dialogKey = msg.dialogKey,
                    msgIdKey = msg.msgIdKey
                )
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                mAdapter.data.forEach { bo ->
                    if (attitude == bo) {
                        if (ateId != 0L) {
                            bo.isSelected = 1
                            bo.selectNum = bo.selectNum + 1
                        } else {
                            bo.isSelected = 0
                            bo.selectNum = bo.selectNum - 1
                        }
                    } else {
                        if (bo.isSelected()) {
                            bo.selectNum = bo.selectNum - 1
                        }
                        bo.isSelected = 0
                    }
                }
                mAdapter.notifyDataSetChanged()
                // Marks the change so that dismissal notifies onIndicateGroupMsgAttitudeCallback.
                changeData = true
            }
            // On error only a toast is shown, and the adapter keeps its old state.
            setOnError { errorCode, errorMsg ->
                ToastUtils.showToast(context, errorMsg.toString())
            }
        }
    }

    /**
     * The container goes 58dp above the bubble's screen y, minus the status bar height. The top
     * margin is never less than 64dp. Example at 3x density: y=600 and status bar 72 give
     * 600-174-72=354, which is kept. y=300 gives 54, which is raised to 192.
     */
    private fun adjustPosition(bo: IMMessageBo, bubbleView: View) {
        val location = IntArray(2)
        bubbleView.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val margin = 64.dpToPx()
        val statusBarH = StatusBarUtils.getStatusBarHeight(context)
        val attitudeLayoutHeight = 58.dpToPx()
        Log.d("TagTag", "x = $x, margin = $margin, attitudeLayoutHeight = $attitudeLayoutHeight")
        // 在气泡上方
        val topMargin = y - attitudeLayoutHeight - statusBarH
        val limitTopMargin = if (topMargin < margin) {
            margin
        } else {
            topMargin
        }
        Log.d("TagTag", "topMargin = $limitTopMargin")
        with(findViewById<LinearLayout>(ViewIds.containerLayout)) {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = limitTopMargin
            // The 64dp horizontal inset goes on the side the bubble is aligned to.
            if (bo.isSelf()) {
                lp.rightMargin = margin
                lp.leftMargin = 0
            } else {
                lp.rightMargin = 0
                lp.leftMargin = margin
            }
            layoutParams = lp
        }

        with(findViewById<SVGAImageView>(ViewIds.svgaImageView)) {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // The animation layer spans the full screen width whatever the container's margins
            // are.
            lp.width = ScreenUtils.getScreenWidth()
            layoutParams = lp
        }
    }

    /**
     * Only a non-empty attitudeSetList shows the panel. The adapter gets its own ArrayList, while
     * the elements are still the message's objects.
     */
    fun bindMessage(msg: IMMessageBo, bubbleView: View, window: Window) {
        changeData = false
        currentMsg = msg
        if (!msg.attitudeSetList.isNullOrEmpty()) {
            setVisible()
            // The flag becomes true when getAttitudeSetListContent() returns empty or null.
            msg.isHiheAttitudeView = msg.getAttitudeSetListContent()?.isEmpty() ?: true
            val list = ArrayList<AttitudeSetBo>()
            list.addAll(msg.attitudeSetList!!)
            updateLayoutForSide(msg, bubbleView, window, list)
        } else {
            msg.isHiheAttitudeView = false
            currentMsg = null
            setGone()
        }
    }

    /**
     * Lets a caller force the dismiss callback, or suppress it.
     */
    fun setChangeData(changeData: Boolean) {
        this.changeData = changeData
    }

    /**
     * Pushes fresh attitude data for the shown message. Updates for any other msgIdKey are
     * ignored.
     */
    fun setNewData(msgBo: GroupAttitudeMsgBo) {
        if (!TextUtils.equals(currentMsg?.msgIdKey, msgBo.msgIdKey)) {
            return
        }
        if (!currentMsg?.attitudeSetList.isNullOrEmpty()) {
            // For each ateId already present, the local isSelected overrides the incoming value.
            // Counts and new ateIds come from msgBo unchanged.
            msgBo.attitudeSetList.forEach { bo ->
                val attitudeSetBo = currentMsg?.attitudeSetList?.filter { it.ateId == bo.ateId }?.firstOrNull()
                if (attitudeSetBo != null) {
                    bo.isSelected = attitudeSetBo.isSelected
                }
            }
        }
        // The message and the adapter both switch to the incoming list, so later clicks update the
        // same objects.
        currentMsg?.attitudeSetList = msgBo.attitudeSetList
        mAdapter.setNewData(msgBo.attitudeSetList)
    }
}
