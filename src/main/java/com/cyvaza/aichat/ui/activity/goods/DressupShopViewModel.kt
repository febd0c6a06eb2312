/*
 * Supplies the dress-up shop list to the paging base class and buys one item. Results go out
 * through three LiveData fields that the screen observes: one for a successful purchase and two
 * for errors, split by error code.
 */
package com.cyvaza.aichat.ui.activity.goods

import androidx.lifecycle.MutableLiveData

import com.cyvaza.aichat.data.bo.goods.DressupShopBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel

import unnamed.PageParams
import unnamed.ShopRepository
import unnamed.httpRequest

class DressupShopViewModel : BaseListViewModel<DressupShopBo>() {

    /**
     * Set to the pspId of the bought item on success; it is null if the buy was called with a null
     * bo.
     */
    val pspIdLiveData = MutableLiveData<Long>()
    val stringLiveData = MutableLiveData<String>()
    val messageLiveData = MutableLiveData<String>()

    override suspend fun requestList(isRefresh: Boolean, pagination: PageParams): HttpResult<HttpListBo<DressupShopBo>> {
        // Copies the list params into a new PageParams; the pagination argument is not read here.
        val params = PageParams().apply { putAll(getListParam()) }
        // On refresh the copied params are removed, so the request goes out with an empty
        // PageParams.
        if (isRefresh) {
            params.clear()
        }
        return ShopRepository.getDressupShopList(params)
    }

    fun buyPropsShop(bo: DressupShopBo?) {
        httpRequest<HttpResult<Any>>({
            onRequest {
                // With a null bo, both pspId and price are passed as null.
                ShopRepository.buyPropsShop(
                    bo?.pspId,
                    bo?.price
                )
            }
            onSuccess {
                pspIdLiveData.value = bo?.pspId
            }
            onError { code, msg ->
                if (code == 200401) {
                    messageLiveData.value = msg
                } else {
                    stringLiveData.value = msg
                }
            }
        })
    }
}
