/*
 * Shows the user's withdrawable balance and lets them request a withdrawal to a bound WeChat
 * account. initData starts a load through the view model, which answers through the WithdrawView
 * callbacks. onMoneyLoaded stores the result in withdrawMoney, which the display and validation
 * methods read. Amount edits, WeChat binding success and onResume recompute the submit button's
 * state. The submit click runs its own ordered checks before calling withdrawApply.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.cyvaza.aichat.data.bo.withdraw.BindWeChatBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawApplyResultBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.ui.activity.mine.account.RealNameAuthActivity
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.h5.BrowserActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_withdraw_layout.*
import unnamed.AccountStatusManager
import unnamed.DialogUtils
import unnamed.Logger
import unnamed.PriceFormat
import unnamed.SelfAssetsHelper
import unnamed.WithdrawInfoManager
import unnamed.WithdrawView
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class WithdrawActivity : BaseVMActivity<WithdrawView, WithdrawViewModel>(), WithdrawView {
    /**
     * Null until the first successful load; while it is null, readers fall back to zero amounts or
     * treat WeChat as unbound.
     */
    private var withdrawMoney : WithdrawMoneyBo ?= null

    override fun getContentLayoutId(): Int = R.layout.activity_withdraw_layout

    override fun getViewModelClass(): Class<WithdrawViewModel> {
        return WithdrawViewModel::class.java
    }

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The loading state stays until onMoneyLoaded switches to content; a load failure only
        // shows a toast.
        showLoadingState()
        viewModel.fetchWithdrawMoney()
        AccountStatusManager.refresh()
    }

    override fun initView() {
        toolbar?.setRightText("提现记录") {
            WithdrawListActivity.start(this)
        }
        tvWithdrawProtocol.setOnQuickClickListener {
            val withdrawProtocolUrl = AppSettingSp.getAppCashMoneyUrl()
            if (!TextUtils.isEmpty(withdrawProtocolUrl)) {
                BrowserActivity.start(this, withdrawProtocolUrl)
            }
        }
        btnBindWechat.setOnQuickClickListener {
            if (!WithdrawInfoManager.isSelfAuthed()) {
                showRealNameDialog()
                return@setOnQuickClickListener
            }
            // Authorization starts when isBind is 0 or no record is loaded; an already bound
            // account ignores the click.
            if ((withdrawMoney?.bindWeChat?.isBind ?: 0) == 0) {
                viewModel.authorizeWechat()
            }
        }
        withdrawAgreeCheckIcon.setOnQuickClickListener {
            withdrawAgreeCheckIcon.isSelected = !withdrawAgreeCheckIcon.isSelected
        }

        withdrawAllTv.setOnQuickClickListener {
            val moneyBo = withdrawMoney
            val cashMoney = moneyBo?.cashMoney
            if (cashMoney != null) {
                // Fills the field with getWithdrawAll formatted as trimmed cents, then moves the
                // cursor to the end; nothing happens before data loads.
                edtMoney.setText(PriceFormat.formatCentsTrimmed(cashMoney.getWithdrawAll().toLong()))
                edtMoney.setSelection(edtMoney.text.toString().length)
            }
        }
        edtMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only the first matching branch shows, so the balance message wins over the limit
                // message, which wins over the minimum message. Example with balance 5000, daily
                // limit 20000, single max 10000 and min 100: input 6000 shows the balance message.
                // With a balance of 50000, input 12000 shows the limit message because it exceeds
                // max, 50 shows the minimum message, and 3000 hides the warning.
                val penny = edtMoney.moneyPenny
                Logger.debug("当前输入金额：$penny")
                val cashMoney = withdrawMoney?.cashMoney
                val balance = cashMoney?.money ?: 0
                val todayCashAmount = cashMoney?.todayCashMoney ?: 0
                val max = cashMoney?.moneyMax ?: 0
                val min = cashMoney?.moneyMin ?: 0

                // isOverLimit depends on the field's cap set in refreshWithdrawInfo. The single
                // and daily limits are checked only when todayCashMoney is positive, so a zero or
                // missing daily limit skips both.
                if(penny > balance || edtMoney.isOverLimit()){
                    moneyTooBigTv.setText("可提现金额不足")
                    moneyTooBigTv.setVisible()
                }else if (todayCashAmount > 0 && (penny > todayCashAmount || penny > max)) {
                    moneyTooBigTv.setText("提现金额超限，单次限额${PriceFormat.formatCentsTrimmed(max.toLong())}，当日限额${PriceFormat.formatCentsTrimmed(todayCashAmount.toLong())}")
                    moneyTooBigTv.setVisible()
                } else if(penny > 0 && penny < min){
                    moneyTooBigTv.setText("提现金额不足最低限制")
                    moneyTooBigTv.setVisible()
                }else {
                    moneyTooBigTv.setGone()
                }
                // Runs after every edit, so the button's selected state tracks the current amount.
                updateWithdrawButton()
            }
        })

        // Unlike the toggle set above, this handler also recomputes the submit button.
        withdrawAgreeCheckIcon.setOnQuickClickListener {
            withdrawAgreeCheckIcon.isSelected = !withdrawAgreeCheckIcon.isSelected
            updateWithdrawButton()
        }

        // 选中态表示当前不可提交
        btnWithdraw.isSelected = true
        // Checks run in a fixed order and stop at the first failure: agreement, account
        // eligibility, real-name auth, limits, WeChat binding, then phone binding. Only after all
        // of them pass is withdrawApply called with the entered amount.
        btnWithdraw.setOnQuickClickListener {
            if (!withdrawAgreeCheckIcon.isSelected) {
                return@setOnQuickClickListener
            }
            if (!WithdrawInfoManager.isCashWithdraw()) {
                DialogUtils.showAlertDialog(
                    this, "无法提现", "抱歉，你的账号不能操作提现，如有任何疑问请联系恩恩客服"
                )
                return@setOnQuickClickListener
            }
            if (!WithdrawInfoManager.isSelfAuthed()) {
                showRealNameDialog()
                return@setOnQuickClickListener
            }

            val penny = edtMoney.moneyPenny
            val cashMoney = withdrawMoney?.cashMoney
            val todayCashAmount = cashMoney?.todayCashMoney ?: 0
            val max = cashMoney?.moneyMax ?: 0
            // Uses the same limit rule as the text watcher: a positive todayCashMoney enables both
            // the daily cap and the single cap.
            if (todayCashAmount > 0 && (penny > todayCashAmount || penny > max)) {
                showToast("超出可提现金额")
                return@setOnQuickClickListener
            }
            if ((withdrawMoney?.bindWeChat?.isBind ?: 0) == 0) {
                showToast("未绑定微信")
                return@setOnQuickClickListener
            }
            if (!WithdrawInfoManager.isPhoneBound()) {
                // The dialog cannot be cancelled; its positive button opens BindPhoneActivity
                // through BindPhoneConfirmListener.
                DialogUtils.showConfirmDialog(
                    this,
                    "绑定手机号",
                    "根据国家相关法律法规，你需要进行手机号绑定才可正常使用提现功能，请轻触“立即绑定”开始进行手机号绑定",
                    "立即绑定",
                    positiveListener = BindPhoneConfirmListener(this)
                ).setCancelableFlag(false)
                return@setOnQuickClickListener
            }
            viewModel.withdrawApply(penny)
        }

        // Retrying from the error view repeats initData's loading-state and fetch sequence.
        multiStateView?.getErrorView()?.let { errorView ->
            errorView.setOnQuickClickListener {
                showLoadingState()
                viewModel.fetchWithdrawMoney()
            }
        }
    }

    /**
     * 刷新提现信息
     */
    fun refreshWithdrawInfo() {
        // Works on a local copy, so the null check holds throughout; nothing is shown before the
        // first load.
        val moneyBo = withdrawMoney
        if (moneyBo != null) {
            moneyTv.text = "￥${moneyBo.getWithdrawMoneyText()}"
            moneyAllTv.text = "累计提现：￥${moneyBo.getWithdrawMoneyAllText()}"
            todayWithdrawTip.text = moneyBo.getTodayWithdrawTip()

            edtMoney.hint = "最少提现${PriceFormat.formatCentsTrimmed(moneyBo.cashMoney.moneyMin.toLong())}元"

            // Caps the input at moneyMax, passing both the raw value and its cents-formatted text.
            edtMoney.setMaxMoney(moneyBo.cashMoney.moneyMax, PriceFormat.formatCents(moneyBo.cashMoney.moneyMax.toLong()))

            // Only isBind == 1 shows the bound name; any other value shows the unbound label.
            if (moneyBo.bindWeChat.isBind == 1) {
                wecahtNameTv.text = moneyBo.bindWeChat.name
            } else {
                wecahtNameTv.text = "未绑定"
            }
        }
    }

    override fun onMoneyLoaded(withdrawMoneyBo: WithdrawMoneyBo) {
        showContentState()
        // Stores the data before refreshing, because refreshWithdrawInfo reads this field.
        withdrawMoney = withdrawMoneyBo
        refreshWithdrawInfo()
    }

    override fun onMoneyFailed(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onBindFailed(code: Int, msg: String) {
        showErrorState()
        showToast(msg)
    }

    override fun onBindSuccess(bindWeChat: BindWeChatBo) {
        // Updating the cached record lets canSubmitWithdraw and the submit checks see the new
        // binding. If no record is loaded, only the label changes.
        withdrawMoney?.bindWeChat = bindWeChat
        wecahtNameTv.text = bindWeChat.name
        updateWithdrawButton()
    }

    /**
     * Returns true only when the agreement is checked, WeChat is bound and isInputMoneyValid
     * accepts the amount.
     */
    fun canSubmitWithdraw(): Boolean {
        if (!withdrawAgreeCheckIcon.isSelected) {
            return false
        }
        val bindWechat = withdrawMoney?.bindWeChat?.isBind
        // isBind == 1 means bound. A missing record counts as unbound.
        if (bindWechat == null || bindWechat != 1) {
            return false
        }
        //判断金额是否符合要求
        if (!isInputMoneyValid()) {
            return false
        }
        return true
    }

    fun isInputMoneyValid(): Boolean {
        val penny = edtMoney.moneyPenny
        Logger.debug("isInputMoneyValid: input penny=$penny")
        if (penny <= 0) {
            return false
        }
        //可提现金额
        val cashMoney = withdrawMoney?.cashMoney
        // A zero, negative or missing todayCashNum rejects any amount.
        if ((cashMoney?.todayCashNum ?: 0) <= 0) {
            return false
        }
        val balance = cashMoney?.money ?: 0
        val todayCashAmount = cashMoney?.todayCashMoney ?: 0
        val max = cashMoney?.moneyMax ?: 0
        val min = cashMoney?.moneyMin ?: 0
        //不能超过余额
        if(penny > balance) {
            return false
        }

        //不能超过单次限额或当日限额
        if (todayCashAmount > 0 && (penny > todayCashAmount || penny > max)) {
            return false
        }
        //大于0则不能小于最小值
        return !(penny > 0 && penny < min)
    }

    override fun onResume() {
        super.onResume()
        // Recomputes the button every time the screen resumes.
        updateWithdrawButton()
    }

    fun updateWithdrawButton() {
        // Selected means not submittable, so the flag is the inverse of canSubmitWithdraw.
        btnWithdraw.isSelected = !canSubmitWithdraw()
    }

    override fun onApplySuccess(resultBo: WithdrawApplyResultBo) {
        // The returned balance goes to the cached record and WithdrawInfoManager, and the account
        // info goes to SelfAssetsHelper, before the result screen opens and this one finishes.
        withdrawMoney?.cashMoney = resultBo.cashMoney
        WithdrawInfoManager.updateCashMoney(resultBo.cashMoney)
        SelfAssetsHelper.updateAssets(resultBo.accountInfo)
        edtMoney.setText("")
        refreshWithdrawInfo()
        WithdrawResultViewActivity.start(this)
        finish()
    }

    override fun onApplyFailed(code: Int, msg: String) {
        showToast(msg)
    }

    fun showRealNameDialog() {
        // The dialog cannot be cancelled; its positive button launches RealNameAuthActivity.
        DialogUtils.showConfirmDialog(this,
            "实名认证",
            "根据国家相关法律法规，你需要进行实名认证才可正常使用提现功能，请轻触“立即认证”开始进行实名认证",
            "立即认证",
            positiveListener = object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    RealNameAuthActivity.launch(this@WithdrawActivity)
                }
            }).setCancelableFlag(false)
    }

    companion object {
        fun launch(context: Context) {
            // The intent carries no extras; initData loads all the data the screen needs.
            val intent = Intent(context, WithdrawActivity::class.java)
            context.startActivity(intent)
        }
    }
}
