/*
 * Bottom dialog for sending a gift to one or more users. The constructor builds a tickable avatar
 * row whose choices live in selectedUids. It loads gifts from GiftManager's memory list or through
 * a callback, splits them into pages of eight for giftViewPager, and registers an observer that
 * redraws the gem balance. Sending reads the shared companion selectedGift and requests
 * GameRoomRepository.giveGift; on success it posts a GiveGiftSuccessEvent and refreshes assets,
 * and a specific error code routes to a recharge prompt. The observer is added in init and removed
 * only in dismiss, so the dialog should be closed through dismiss.
 */
package unnamed

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.GiveGiftSuccessEvent
import com.cyvaza.aichat.data.bo.gift.GiftGiveResultBo
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.dialog_gift_layout.*
import kotlin.math.min
import unnamed.AccountAssetsChangeEvent
import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.DialogManager
import unnamed.EventTracker
import unnamed.GameRoomRepository
import unnamed.GiftManager
import unnamed.GiftPagerAdapter
import unnamed.GiftPagerView
import unnamed.ListUtils
import unnamed.Logger
import unnamed.MarsInfoManager
import unnamed.RechargeConfirmDialog
import unnamed.RechargeDialog
import unnamed.ScreenUtils
import unnamed.SelfAssetsHelper
import unnamed.ToastUtils
import unnamed.addSpaceDecorationNoContext
import unnamed.requestWithoutOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

/**
 * When marsInfo is passed, its uid becomes a recipient and is preselected. A positive roomId
 * selects the group tracking events and is passed to RechargeConfirmDialog. giftType, roomId and
 * groupId go straight into the give-gift request.
 */
class GiftDialog(context: Context, private val marsInfo: MarsInfoBo? = null, val roomId: Long = 0, val ownerUid: Long = 0, private val initialUids: MutableList<Long>? = null, val groupId: Long = 0, val giftType: Int = 1) : BaseBottomDialog(
    context
) {
    companion object {
        /**
         * Lives in the companion, so the choice outlives the dialog; bindGiftPages only picks a
         * default when this is null, so the next dialog reopens on the page holding the previous
         * gift.
         */
        var selectedGift: GiftItemBo? = null //当前选中的礼物

    }

    /**
     * Recipients currently ticked; giveGift sends a copy of this list.
     */
    private val selectedUids = mutableListOf<Long>()

    /**
     * Kept as a field so dismiss can remove the same instance that init registered.
     */
    private val observer = Observer<AccountAssetsChangeEvent> {
        refreshMyMoney()
    }


    init {
        window?.setDimAmount(0f)
        val topActivity = ActivityTracker.getTopActivityRef()
        if (topActivity != null) {
            Logger.d("top Activity： ${topActivity.requestedOrientation} --> ${SCREEN_ORIENTATION_LANDSCAPE} --> ${ScreenUtils.getScreenWidth()}")
            // In landscape the width is capped to the shorter screen side, e.g. a 1920x1080 screen
            // gives a 1080 px wide dialog.
            if (topActivity.requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                window!!.setLayout(
                    min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()), ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }


        // Shadows the property; when the caller passed a list, the marsInfo uid below is appended
        // to that same list object.
        var initialUids = initialUids ?: mutableListOf()

        if (marsInfo != null) {
            initialUids.add(marsInfo.uId)

            selectedUids.add(marsInfo.uId)
        }

        multiUserLayout.setVisible()

        val allUids = initialUids


        userRecyclerView.addSpaceDecorationNoContext(ListUtils.dpToPx(15))

        // The owner is preselected only if the owner is among the listed users.
        if (allUids.contains(ownerUid) && !selectedUids.contains(ownerUid)) {
            selectedUids.add(ownerUid)
        }


        val adapter = userRecyclerView.setupSimpleAdapter(R.layout.adapter_item_gift_user_layout, allUids) {
            itemBindListener = { holder, uid ->
                val marsAvatarView = holder.getView<MarsAvatarView>(R.id.marsAvatarView)
                val selectIv = holder.getView<ImageView>(R.id.selectIv)
                val mainLabelTv = holder.getView<TextView>(R.id.mainLabelTv)


                val marsInfo = MarsInfoManager.getCachedMarsInfo(uid)

                marsAvatarView.setTag(R.id.marsAvatarView, uid)
                marsAvatarView.bindMarsInfo(marsInfo, showPendant = false)
                if (marsInfo == null) {
                    //加载uid的信息
                    MarsInfoManager.getMarsInfo(uid, object : MarsInfoManager.MarsInfoCallback {
                        override fun onSuccess(marsInfoBo: MarsInfoBo) {
                            // Rows are recycled, so by the time this async result arrives the view
                            // may show another uid; the tag check binds only if it still matches.
                            if (marsAvatarView.getTag(R.id.marsAvatarView) == uid) {
                                marsAvatarView.bindMarsInfo(marsInfoBo, showPendant = false)
                            }
                        }

                        // On failure the avatar keeps whatever was bound from the cache (possibly
                        // null).
                        override fun onFailure(code: Int, msg: String?) {}
                    })
                }

                if (ownerUid == uid) {
                    mainLabelTv.setVisible()
                } else {
                    mainLabelTv.setGone()
                }

                if (selectedUids.contains(uid)) {
                    marsAvatarView.setBorder(ListUtils.dpToPx(1).toFloat(), AppContext.getColor(R.color.color1CADFF))
                    selectIv.setVisible()
                } else {
                    marsAvatarView.setBorder(0f, AppContext.getColor(R.color.color1CADFF))
                    selectIv.setGone()
                }

                holder.itemView.setOnQuickClickListener {
                    // Tapping a ticked avatar never removes the last selected recipient.
                    if (selectedUids.contains(uid)) {
                        if (selectedUids.size > 1) {
                            selectedUids.remove(uid)
                        }
                    } else {
                        selectedUids.add(uid)
                    }

                    refreshSelectAllText()


                    // Rebinds every row so borders and tick icons match selectedUids.
                    notifyDataSetChanged()
                }
            }
        }




        selectAllTv.setOnQuickClickListener {
            EventTracker.reportGroupGiftTargetAllTap()
            // Toggles: when everything is ticked the selection becomes empty, otherwise all listed
            // uids are ticked.
            if (isAllSelected()) {
                selectedUids.clear()

            } else {
                selectedUids.clear()
                selectedUids.addAll(allUids)
            }

            refreshSelectAllText()

            adapter.notifyDataSetChanged()
        }
        refreshSelectAllText()


        btnMoneyLayout.setOnQuickClickListener {
            // The recharge dialog needs an activity; with no tracked top activity the tap does
            // nothing.
            val activityRef = ActivityTracker.getTopActivityRef()
            if (activityRef != null) {
                RechargeDialog(activityRef).show()
            }
        }
        refreshMyMoney()

        btnGiveGift.setOnQuickClickListener {
            val gift = selectedGift
            // Without a selected gift a toast is shown instead of sending.
            if (gift == null) {
                ToastUtils.showToast(context, "请选择礼物")
            } else {
                giveGift(gift)
            }

        }


        // The shorter side minus 32 dp and 15 dp, divided by 4, plus 35 dp. If dpToPx scales by 3
        // and the shorter side is 1080 px: (1080-96-45)/4 = 234 (integer division), plus 105 gives
        // 339. Landscape then uses 384 and portrait 693.
        val pageHeight = (min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - ListUtils.dpToPx(2 * 16) - ListUtils.dpToPx(15)) / 4 + ListUtils.dpToPx(35)
        if (ScreenUtils.getScreenWidth() > ScreenUtils.getScreenHeight()) {
            //横屏
            giftViewPager.updateLayoutParams<LinearLayout.LayoutParams> {
                height = pageHeight + ListUtils.dpToPx(15)
            }
        } else {
            giftViewPager.updateLayoutParams<LinearLayout.LayoutParams> {
                height = pageHeight * 2 + ListUtils.dpToPx(5)
            }
        }




        // Null entries are dropped first; only when the memory list yields no pages is the network
        // callback used. On its failure the pager stays empty.
        val memoryGiftList = paginateGifts(GiftManager.getMemoryGiftList()?.filterNotNull() ?: emptyList())
        if (ListUtils.isNotEmpty(memoryGiftList)) {
            bindGiftPages(memoryGiftList)
        } else {
            GiftManager.getGiftList(object : GiftManager.GiftListCallback {
                override fun onSuccess(list: MutableList<GiftItemBo>?) {
                    if (list != null) {
                        bindGiftPages(paginateGifts(list))
                    }
                }

                override fun onFail() {
                }

            })
        }




        // observeForever is not tied to any lifecycle, which is why dismiss must remove the
        // observer.
        LiveEventBus.get(
            "account_assets_change", AccountAssetsChangeEvent::class.java
        ).observeForever(observer)

    }

    private fun refreshMyMoney() {
        myMoneyTv.text = SelfAssetsHelper.gem.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_gift_layout
    }

    /**
     * Used by the recharge confirm dialog's dismiss listener to bring this hidden dialog back.
     */
    private fun showDialog() {
        show()
    }

    override fun show() {
        super.show()

        // Registers with DialogManager on every show, including the re-show after a recharge
        // prompt.
        DialogManager.addDialog(this)
    }

    override fun dismiss() {
        super.dismiss()
        // Wrapped so a failure while unregistering cannot escape dismiss.
        try {
            LiveEventBus.get(
                "account_assets_change",
                AccountAssetsChangeEvent::class.java
            ).removeObserver(observer)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Chunks into pages of at most eight in input order, e.g. 19 gifts give pages of 8, 8 and 3;
     * an empty input gives no pages.
     */
    private fun paginateGifts(list: List<GiftItemBo>): MutableList<MutableList<GiftItemBo>> {
        val addList = mutableListOf<MutableList<GiftItemBo>>()
        if (ListUtils.isNotEmpty(list)) {
            var addItem = mutableListOf<GiftItemBo>()
            list.forEach { item ->
                if (addItem.size < 8) {
                    addItem.add(item)
                } else {
                    addList.add(addItem)
                    addItem = mutableListOf<GiftItemBo>()
                    addItem.add(item)
                }
            }
            if (ListUtils.isNotEmpty(addItem)) {
                addList.add(addItem)
            }
        }
        return addList
    }

    private fun bindGiftPages(memoryGiftList: MutableList<MutableList<GiftItemBo>>) {
        // Indexing [0][0] is valid because paginateGifts never produces an empty page.
        if (ListUtils.isNotEmpty(memoryGiftList) && selectedGift == null) {
            selectedGift = memoryGiftList[0][0]
        }

        val addViews = mutableListOf<GiftPagerView>()
        memoryGiftList.forEach {
            val addView = GiftPagerView(context)
            addView.setGiftPagerList(it)
            addViews.add(addView)

        }


        //默认选中第一个

        val maxPage = memoryGiftList.size - 1
        Logger.d("bindViewPagerData: $maxPage")
        var pageItem = 0
        val currentGift = selectedGift
        if (currentGift != null) {
            // Finds the page containing the current gift through list contains (equals); if none
            // matches, page 0 is used.
            for (i in 0..maxPage) {
                if (memoryGiftList.get(i).contains(currentGift)) {
                    pageItem = i
                    break
                }
                if (i == maxPage) {
                    break
                }
            }
        }

        // The adapter is set before the indicator attaches and before the current item is set
        // without animation.
        giftViewPager.adapter = GiftPagerAdapter(addViews)
        dotIndicator.setViewPager(giftViewPager)
        Logger.d("pageItem: $pageItem")
        giftViewPager.setCurrentItem(pageItem, false)
    }

    private fun giveGift(giftItemBo: GiftItemBo) {
        if (roomId > 0) {
            EventTracker.reportGroupGiftSendTap()
        } else {
            EventTracker.reportUserGiftSendTap()
        }
        // 发送礼物逻辑
        val uids = selectedUids.toMutableList()
        // Reachable after select-all clears every recipient.
        if (uids.isEmpty()) {
            ToastUtils.showToast(context, "请点击头像勾选送礼的人")
            return
        }

        requestWithoutOwner<HttpResult<GiftGiveResultBo>>({
            setLoader {
                GameRoomRepository.giveGift(uids, giftItemBo.gfId, giftType, 1, roomId, groupId)
            }

            setOnSuccess {
                // The send counts as successful if any single recipient entry succeeded, e.g. one
                // of three.
                val giveResList = it.data.giveResList
                var isSuccess = false
                if (giveResList != null) {
                    for (giveResItem in giveResList) {
                        if (giveResItem.isSuccess()) {
                            isSuccess = true
                        }
                    }
                }

                // Only a big gift closes the dialog; otherwise it stays open for further sends.
                if (isSuccess && giftItemBo.isBigGift()) {
                    dismiss()
                }


                // Posted on every successful response, even when no entry reported success.
                LiveEventBus.get(
                    "give_gift_success", GiveGiftSuccessEvent::class.java
                ).post(GiveGiftSuccessEvent(it.data, giftItemBo))

                SelfAssetsHelper.refreshAssets()

            }

            setOnError { it, msg ->

                if (200401 == it) {
                    // The dialog is hidden rather than dismissed, so its assets observer stays
                    // registered; closing the recharge prompt shows it again.
                    val rechargeConfirmDialog = RechargeConfirmDialog(context, roomId > 0).apply {
                        this@GiftDialog.hide()
                        setOnDismissListener {
                            showDialog()
                        }
                    }
                    rechargeConfirmDialog.show()
                } else {
                    // Any other error shows the server message as a toast.
                    ToastUtils.showToast(context, msg)
                }
            }
        })
    }


    private fun isAllSelected(): Boolean {
        // Compares counts only, against the size of the constructor's list property.
        return selectedUids.size == initialUids?.size
    }


    /**
     * Called after every selection change so the button label follows the toggle state.
     */
    private fun refreshSelectAllText() {
        if (isAllSelected()) {
            selectAllTv.text = "取消"
        } else {
            selectAllTv.text = "全麦"
        }
    }
}
