/*
 * Loads the ornaments backpack as a paged list through BaseListViewModel, always scoped to the
 * stored mruId. It also reports that a props backpack item was read and then refreshes the stored
 * stat counts.
 */
package com.cyvaza.aichat.ui.activity.goods

import com.cyvaza.aichat.data.bo.goods.OrnamentsBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel

import unnamed.GoodsApi
import unnamed.PageParams
import unnamed.launchRequest

/**
 * 火星装饰背包
 */
class OrnamentsSpaceViewModel : BaseListViewModel<OrnamentsBo>() {

    override suspend fun requestList(isRefresh:Boolean,params: PageParams):HttpResult<HttpListBo<OrnamentsBo>>{
        // Query conditions start from a copy of getListParam(); on refresh they are cleared, so
        // only mruId is sent.
        val conditions = PageParams().apply { putAll(getListParam()) }
        if(isRefresh){
            conditions.clear()
        }
        // mruId comes from the stored info and is null when none is stored.
        conditions.put("mruId", MarsInfoSp.getMarsInfo()?.mruId)
        return GoodsApi.getOrnamentsList(conditions)
    }

    /**
     * 上报道具背包已读
     */
    fun reportPropsBackpackRead(id: Long?) {
        launchRequest<HttpResult<Any>>({
            onRequest {
                GoodsApi.reportPropsBackpackRead(id)
            }
            onSuccess {
                // Refreshes the stored stat counts only after the server accepts the read report.
                MarsStatNumSp.updateMarsStatNum()
            }
            onError { _, _ ->
            }
        })
    }
}
