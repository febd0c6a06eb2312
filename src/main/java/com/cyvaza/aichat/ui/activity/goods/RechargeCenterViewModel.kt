/*
 * Backs a recharge screen by loading the price list, creating a payment order for a chosen price,
 * and reporting a payment result for an order number. Each request runs through httpRequest, whose
 * loader makes the call and whose onSuccess or onError writes into a success and an error LiveData
 * for that request. The screen therefore observes those LiveData fields instead of receiving
 * return values. After an order report with payType 1, assets are refreshed and the price list is
 * reloaded, whichever callback fires.
 */
package com.cyvaza.aichat.ui.activity.goods

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.goods.PayBo
import com.cyvaza.aichat.data.bo.goods.PriceBo
import com.cyvaza.aichat.data.bo.goods.PriceDataBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.AssetsApiService
import unnamed.BaseView
import unnamed.SelfAssetsHelper
import unnamed.httpRequest

class RechargeCenterViewModel : BaseViewModel<BaseView>() {
    val priceData = MutableLiveData<PriceDataBo>()
    val priceListError = MutableLiveData<String>()
    val payData = MutableLiveData<PayBo>()
    val payError = MutableLiveData<String>()
    val orderReportResult = MutableLiveData<Any>()
    val orderReportError = MutableLiveData<String>()

    // 开始请求支付数据
    fun requestPay(priceBo: PriceBo?, payType: Int) {
        // A null priceBo still sends the request, with a null key and price, and the quantity is
        // always 1.
        httpRequest {
            loader = {
                AssetsApiService.createPayOrder(
                    key = priceBo?.key,
                    num = 1,
                    price = priceBo?.price,
                    payType = payType
                )
            }
            onSuccess = {
                payData.value = it?.data
            }
            onError = { code, msg ->
                payError.value = msg
            }
        }
    }

    // 请求商品数据
    fun loadPriceList() {
        httpRequest {
            loader = { AssetsApiService.getPriceData() }
            onSuccess = {
                priceData.value = it?.data
            }
            onError = { code, msg ->
                priceListError.value = msg
            }
        }

    }

    // status 3 is reported through a separate endpoint
    fun reportOrderPay(orderNo: String?, payType: Int, status: Int?) {
        httpRequest {
            loader = {
                if (status == 3) {
                    AssetsApiService.submitEncryptedText(
                        text = orderNo,
                        payType = payType
                    )
                } else {
                    AssetsApiService.submitEncryptedTextAlt(
                        text = orderNo,
                        payType = payType
                    )
                }
            }
            onSuccess = {
                orderReportResult.value = it?.data
                handleStep(payType)
            }
            onError = { code, msg ->
                orderReportError.value = msg
                handleStep(payType)
            }
        }
    }

    /**
     * Both callbacks of reportOrderPay call this, so it runs even when the report fails. Only step
     * 1 does anything: payType 2, for example, leaves assets and prices untouched.
     */
    private fun handleStep(step: Int) {
        when (step) {
            1 -> {
                SelfAssetsHelper.refreshAssets()
                // This writes a new value to priceData, so observers receive a refreshed list.
                loadPriceList()
            }
        }
    }
}
