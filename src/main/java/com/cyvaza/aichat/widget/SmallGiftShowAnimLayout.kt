/*
 * Shows incoming small gifts in two stacked slots that slide in from the left, stay for 2500 ms
 * and then fade out. Gifts arrive through onGiftMessage or showOrMergeGift. These add a gift to a
 * busy slot already showing an equal gift, put it in a free slot, or queue it when both slots are
 * busy. Each slot's hide timer is a main-looper Handler message, what 1 for slot one and 2 for
 * slot two. When a fade ends, the slot is freed and showNextPending gives it the head of the
 * queue.
 */
package com.cyvaza.aichat.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import com.cyvaza.aichat.data.bo.SmallGiftShowBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import unnamed.Logger
import unnamed.SmallGiftShowView

class SmallGiftShowAnimLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        clipChildren = false
    }

    private val slot1View: SmallGiftShowView
    var slot1Busy = false
    private var slot1Width = 0
    private val slot2View: SmallGiftShowView
    private var slot2Width = 0
    var slot2Busy = false
    /**
     * Gifts waiting while both slots are busy, kept in arrival order. An incoming gift equal to a
     * queued one adds to that entry's count instead of taking a new place.
     */
    private val pendingGifts = ArrayList<SmallGiftShowBo>()

    /**
     * Removing or resending message 1 or 2 is how a slot's hide timer is cancelled or restarted.
     * Returning true marks the message handled.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            1 -> fadeOutSlot1()
            2 -> fadeOutSlot2()
        }
        true
    }

    init {
        slot1View = SmallGiftShowView(context)
        val lpSlot1 = LayoutParams(-2, -2)
        addView(slot1View, lpSlot1)
        // Mode 0 is UNSPECIFIED, so each view is measured at its natural size. That width is how
        // far left the view must sit to start fully off screen.
        val wMeasureSpec: Int = MeasureSpec.makeMeasureSpec(0, 0)
        val hMeasureSpec: Int = MeasureSpec.makeMeasureSpec(0, 0)
        slot1View.measure(wMeasureSpec, hMeasureSpec)
        slot1Width = slot1View.getMeasuredWidth()
        slot1View.setTranslationX(-1.0f * slot1Width)
        slot2View = SmallGiftShowView(context)
        val lpSlot2 = LayoutParams(-2, -2)
        lpSlot2.topMargin = (4 * resources.displayMetrics.density).toInt()
        addView(slot2View, lpSlot2)
        slot2View.measure(wMeasureSpec, hMeasureSpec)
        slot2Width = slot2View.getMeasuredWidth()
        slot2View.setTranslationX(-1.0f * slot2Width)
        Logger.log(
            ("mAnim1Width=" + this.slot1Width) + " --> mAnim2Width=" + this.slot2Width
        )
    }

    @Synchronized
    fun showNextPending() {
        if (pendingGifts.isEmpty()) {
            return
        }
        try {
            // Takes the oldest queued gift. This runs after a slot fades, so the gift usually goes
            // into the slot just freed or merges into the other slot.
            showOrMergeGift(pendingGifts.removeAt(0))
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    @Synchronized
    fun reset() {
        pendingGifts.clear()
        handler.removeMessages(1)
        handler.removeMessages(2)
        // Both slots fade at once after the queue and timers are cleared. Each fade end frees its
        // slot and calls showNextPending, which then finds the queue empty.
        handler.sendEmptyMessage(1)
        handler.sendEmptyMessage(2)
    }

    /**
     * The slot stays busy through the 150 ms fade. Only at the end is its flag cleared and its
     * count set back to 1. The view is left at alpha 0 until showGiftInSlot resets it.
     */
    private fun fadeOutSlot(giftView: SmallGiftShowView) {
        val animator = ObjectAnimator.ofFloat(giftView, "alpha", 1.0f, 0.0f)
        animator.duration = 150L
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (giftView == slot1View) {
                    slot1Busy = false
                } else {
                    slot2Busy = false
                }
                giftView.setCount(1)
                showNextPending()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    private fun showGiftInSlot(
        giftView: SmallGiftShowView,
        gift: SmallGiftShowBo,
        handlerInfo: Int
    ) {
        // Cancelling any pending hide first means the timer posted at the end runs a full 2500 ms
        // from now.
        this.handler.removeMessages(handlerInfo)
        giftView.bindGift(gift)
        giftView.alpha = 1.0f
        // Uses the width from the latest measure pass, not the width saved at init, so the slide
        // starts just past the left edge.
        val translationX = giftView.getMeasuredWidth() * -1.0f
        giftView.setTranslationX(translationX)
        val translateAnimator = ObjectAnimator.ofFloat(giftView, "translationX", translationX, 0.0f)
        translateAnimator.duration = 250L
        translateAnimator.interpolator = AccelerateInterpolator()
        translateAnimator.start()
        this.handler.sendEmptyMessageDelayed(handlerInfo, 2500L)
    }

    private fun fadeOutSlot1() {
        fadeOutSlot(slot1View)
    }

    private fun fadeOutSlot2() {
        fadeOutSlot(slot2View)
    }


    @Synchronized
    fun showOrMergeGift(gift: SmallGiftShowBo) {
        try {
            // The merge checks run first. A gift equal (by ==) to one a busy slot shows adds its
            // count there and pushes that slot's fade back to 2500 ms from now, even when the
            // other slot is free.
            if (slot1Busy && gift == slot1View.gift) {
                slot1View.addCount(gift.count)
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 2500L)
            } else if (slot2Busy && gift == slot2View.gift) {
                slot2View.addCount(gift.count)
                handler.removeMessages(2)
                handler.sendEmptyMessageDelayed(2, 2500L)
            } else if (slot1Busy && slot2Busy) {
                if (pendingGifts.contains(gift)) {
                    val index = pendingGifts.indexOf(gift)
                    if (index >= 0) {
                        val giftNoArg = pendingGifts[index]
                        giftNoArg.count = giftNoArg.count + gift.count
                    } else {
                        pendingGifts.add(gift)
                    }
                } else {
                    pendingGifts.add(gift)
                }
            } else if (!slot1Busy) {
                slot1Busy = true
                showGiftInSlot(slot1View, gift, 1)
            } else if (!slot2Busy) {
                slot2Busy = true
                showGiftInSlot(slot2View, gift, 2)
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Handles only type 33 messages that carry a gift item and a body, where the gift is small and
     * the sender id is positive; gfNum defaults to 1. A positive uIdGift gives one entry.
     * Otherwise, including a missing uIdGift, there is one entry per id in uIdGifts, or none when
     * that list is null.
     */
    @Synchronized
    fun onGiftMessage(message: IMMessageBo) {
        //显示小礼物
        if (message.msgType == 33) {
            val giftBo = message.getGiftItem()
            val body = message.body
            if (body != null) {
                if (giftBo != null) {
                    if (giftBo.isSmallGift()) {
                        val uidSrc = body.uId
                        val uidDst = body.uIdGift ?: 0L
                        val toUidList = body.uIdGifts
                        Logger.log("uIdFrom: ${uidSrc} ---> uIdTo: ${uidDst} --> uIdToList: ${toUidList}")
                        if (uidSrc > 0) {
                            val uiNumber = body.gfNum ?: 1L
                            if (uidDst > 0) {
                                // 小礼物也要基本的展示，支持重复添加
                                showOrMergeGift(
                                    SmallGiftShowBo(
                                        giftBo!!, uidSrc, uidDst,
                                        uiNumber.toInt()
                                    )
                                )
                            } else {
                                toUidList?.forEach {
                                    // Calling the synchronized showOrMergeGift here re-enters the
                                    // monitor this method already holds.
                                    showOrMergeGift(
                                        SmallGiftShowBo(
                                            giftBo!!,
                                            uidSrc, it.toLong(), uiNumber.toInt()
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
