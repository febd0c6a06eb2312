/*
 * Fetches the province list on each loadProvinces call and publishes either the data or the error
 * message through the two LiveData fields for observers to read.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.ProvinceDataBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView
import unnamed.CommonApiRequest
import unnamed.requestWithoutOwner

class ChoiceProvinceViewModel : BaseViewModel<BaseView>() {

    val provinceData: MutableLiveData<ProvinceDataBo> = MutableLiveData()
    val toastMessage: MutableLiveData<String> = MutableLiveData()

    fun loadProvinces() {
        requestWithoutOwner({
            loader = { CommonApiRequest.getProvinces() }
            onSuccess = { provinceData.value = it.data }
            // Only the message is kept; the error code is dropped.
            onError = { _, msg -> toastMessage.value = msg }
        })
    }
}
