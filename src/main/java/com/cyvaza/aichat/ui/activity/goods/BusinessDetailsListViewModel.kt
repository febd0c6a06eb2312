/*
 * Supplies transaction records page by page: requestList copies the current list parameters into a
 * new PageParams and sends them to AssetsApiService.getTransDetails.
 */
package com.cyvaza.aichat.ui.activity.goods

import com.cyvaza.aichat.data.bo.goods.TransDetailsBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.PageParams
import unnamed.AssetsApiService

class BusinessDetailsListViewModel : BaseListViewModel<TransDetailsBo>() {

    override suspend fun requestList(isRefresh: Boolean, params: PageParams): HttpResult<HttpListBo<TransDetailsBo>> {
        val data = PageParams().apply { putAll(getListParam()) }
        // On refresh every copied parameter is removed, so the request goes out with an empty map.
        if (isRefresh) {
            data.clear()
        }
        return AssetsApiService.getTransDetails(data)
    }
}
