/*
 * Keeps the account's gem and voucher balances in CommonLoginSp and broadcasts changes over
 * LiveEventBus. The balance properties have no backing fields, so every read and write goes
 * straight to CommonLoginSp. refreshAssets fetches the balances when a user is logged in and hands
 * them to updateAssets. updateAssets writes all three balances before it posts an
 * AccountAssetsChangeEvent. Observers get that event when they register through observeAssets
 * under the same key.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.goods.SelfAssetsBo
import com.cyvaza.common.sp.CommonLoginSp

/**
 * 自身账户资产信息封装类
 */
object SelfAssetsHelper {

    /**
     * observeAssets and updateAssets must use this same key and event class, or observers get no
     * posts.
     */
    private const val EVENT_ACCOUNT_ASSETS_CHANGE = "account_assets_change"

    var voucher: Long
        set(value) {
            CommonLoginSp.assetsVoucher = value
        }
        get() = CommonLoginSp.assetsVoucher

    var voucherAll: Long
        set(value) {
            CommonLoginSp.assetsVoucherAll = value
        }
        get() = CommonLoginSp.assetsVoucherAll

    var gem: Long
        set(value) {
            CommonLoginSp.assetsGem = value
        }
        get() = CommonLoginSp.assetsGem


    /**
     * 获取格式化后的钻石数量，依赖 var gem 或 refreshAssets
     */
    fun getGemDisplay(): String {
        return DisplayFormatUtil.formatNumber(gem).toString()
    }

    /**
     * 获取格式化后的 voucher 数量，依赖 var voucher 或 refreshAssets
     */
    fun getVoucherDisplay(): String {
        return DisplayFormatUtil.formatNumber(voucher).toString()
    }

    fun observeAssets(owner: LifecycleOwner, observer: Observer<AccountAssetsChangeEvent>) {
        LiveEventBus.get(EVENT_ACCOUNT_ASSETS_CHANGE, AccountAssetsChangeEvent::class.java)
            .observe(owner, observer)

    }

    /**
     * 更新账户资产信息
     */
    fun updateAssets(assetBo: SelfAssetsBo) {
        gem = assetBo.gem
        voucher = assetBo.voucher
        voucherAll = assetBo.voucherAll
        LiveEventBus.get(EVENT_ACCOUNT_ASSETS_CHANGE, AccountAssetsChangeEvent::class.java)
            .post(AccountAssetsChangeEvent(assetBo))
    }

    fun refreshAssets() {
        // Without a logged-in user no request is made and the stored balances stay unchanged.
        if (!SessionManager.isLoggedInWithUser()) {
            Logger.info("没有登录不能更新账户资产信息")
            return
        }

        httpRequest({
            loader = { AssetsApiService.getSelfAssets() }
            onSuccess = {
                Logger.info("updateSelfAccountAssetsData: ${it.data}")
                updateAssets(it.data)
            }
            onError = { code: Int, error: String? ->
                Logger.error("code = $code, error = $error")
            }
        })
    }

}
