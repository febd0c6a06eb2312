/*
 * Supplies WalletActivity's transaction records from AssetsApiService.getTransDetails.
 */
package com.cyvaza.aichat.ui.activity.goods

import com.cyvaza.aichat.data.bo.goods.TransDetailsBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.ParamMap
import unnamed.AssetsApiService

class WalletViewModel : BaseListViewModel<TransDetailsBo>() {
    override suspend fun requestList(
        refresh: Boolean,
        params: ParamMap
    ): HttpResult<HttpListBo<TransDetailsBo>> {
        // Starts from the base list parameters, but a refresh clears them, so a refreshing request
        // sends an empty map.
        val paramMap = ParamMap().apply { putAll(getListParam()) }
        if (refresh) {
            paramMap.clear()
        }
        return AssetsApiService.getTransDetails(paramMap)
    }
}
