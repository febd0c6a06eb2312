package unnamed

import com.cyvaza.aichat.data.bo.goods.SelfAssetsBo

/**
 * 账户资产变更（"account_assets_change"），由 SelfAssetsHelper.updateAssets 发出
 */
data class AccountAssetsChangeEvent(val assetBo: SelfAssetsBo)
