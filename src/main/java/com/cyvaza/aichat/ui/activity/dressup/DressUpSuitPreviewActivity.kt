/*
 * Shows a suit preview for the mscId in the launching intent and lets the user merge it.
 * refreshData asks the view model for the preview. On success the title and merge button are
 * filled, and the suit zip is loaded through SuitZipCache on the main dispatcher before the layout
 * is bound; if the zip is missing, an error state with tap-to-retry appears instead. A merge
 * success rebinds the suit, posts the id on "suit_merge_success" and shows a dialog whose
 * dismissal closes the screen. Restarts and "receive_task_reward_success" events also refresh.
 */
package com.cyvaza.aichat.ui.activity.dressup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.dresup.MergeSuitBo
import com.cyvaza.aichat.data.bo.dresup.PreviewSuitBo
import com.cyvaza.aichat.ui.activity.dressup.widget.DressUpSuitLayoutV2
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.DressUpSuitPreviewView
import unnamed.MergeSuitDialog
import unnamed.SuitZipCache
import unnamed.LoadingDialog
import unnamed.click

class DressUpSuitPreviewActivity : BaseVMActivity<DressUpSuitPreviewView, DressUpSuitPreviewViewModel>(),
    DressUpSuitPreviewView {

    private var previewSuit: PreviewSuitBo? = null


    var mscId: Long = 0
    /**
     * Set after a successful merge and never reset, so later taps send no second merge request,
     * even if a refresh reports isMerge as 1 again.
     */
    private var merged: Boolean = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dress_up_suit_preview
    }

    override fun initListeners() {
        super.initListeners()
        LiveEventBus.get<Any>("receive_task_reward_success").observe(this, Observer {
            this@DressUpSuitPreviewActivity.refreshData()
        })
    }

    override fun getViewModelClass(): Class<DressUpSuitPreviewViewModel> = DressUpSuitPreviewViewModel::class.java

    private fun bindErrorRetry() {
        showErrorState()
        getMultiStateView()?.errorView?.click {
            refreshData()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which is still sent to the fetch.
        mscId = intent?.getLongExtra("mscId", 0) ?: 0
        refreshData()
    }

    override fun onMergeSuitSuccess(mergeBo: MergeSuitBo) {
        merged = true

        LoadingDialog.dismiss()
        previewSuit?.let { suitBo ->
            suitBo.isMerge = 1

            val cachedFile = SuitZipCache.cachedFile(suitBo.zipUrl)
            findViewById<DressUpSuitLayoutV2>(R.id.suitLayout).bindSuit(suitBo, cachedFile)
            LiveEventBus.get("suit_merge_success", Long::class.java).post(mscId)
        }

        // Shown even when previewSuit is null; closing it always finishes the activity.
        val mergeSuitDialog = MergeSuitDialog(this, mergeBo)
        mergeSuitDialog.setOnDismissListener {
            finish()
        }
        mergeSuitDialog.show()
    }

    override fun onPreviewSuitSuccess(previewSuitBo: PreviewSuitBo) {
        this.previewSuit = previewSuitBo

        title = previewSuitBo.name
        // Enabled only when isMerge is 1; the label shows progress such as 3/5 from currNum and
        // maxNum.
        findViewById<TextView>(R.id.btnMerge).isEnabled = previewSuitBo.isMerge == 1
        findViewById<TextView>(R.id.btnMerge).text = "立即合成（${previewSuitBo.currNum}/${previewSuitBo.maxNum}）"

        GlobalScope.launch(Dispatchers.Main) {
            // A null result means the zip could not be loaded, so the coroutine stops before
            // binding and shows the retry state.
            val cachedFile = SuitZipCache.loadZip(previewSuitBo.zipUrl) ?: let {
                bindErrorRetry()
                return@launch
            }
            showContentState()
            findViewById<DressUpSuitLayoutV2>(R.id.suitLayout).bindSuit(previewSuitBo, cachedFile)
        }
    }

    /**
     * Switching to the content state is optional, so a silent refresh leaves the current state as
     * it is while it runs.
     */
    fun refreshData(showContent: Boolean = true) {
        if (showContent)
            showContentState()
        viewModel.fetchPreviewSuit(mscId)
    }

    override fun initView() {
        findViewById<TextView>(R.id.btnMerge).click {
            previewSuit?.let { suit ->
                if (suit.isMerge == 1 && merged.not()) {
                    LoadingDialog.show("")
                    viewModel.mergeSuit(suit.mscId)
                }
            }
        }
    }

    companion object {
        fun start(context: Context, mscId: Long) {
            val intent = Intent(context, DressUpSuitPreviewActivity::class.java)
            intent.putExtra("mscId", mscId)
            context.startActivity(intent)
        }
    }

    /**
     * Refreshes without the content-state switch when returning to this screen. A task reward
     * event also triggers a refresh, because either can change whether the suit can be merged.
     */
    override fun onRestart() {
        super.onRestart()
        refreshData(showContent = false)
    }

    override fun onMergeError(code: Int, msg: String?) {
        LoadingDialog.dismiss()
        // A null message shows no toast, and the screen keeps its current state.
        msg?.let {
            showToast(it)
        }
    }

    override fun onPreviewError(code: Int, msg: String?) {
        bindErrorRetry()
    }
}
