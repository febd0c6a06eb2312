/*
 * Declares LiveData holders for a user home page's info, nickname, avatar URL and signature, with
 * no loading logic of its own.
 */
package com.cyvaza.aichat.ui.activity.zone.fragment

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

/**
 * 主页
 *
 */
class UserHomePageViewModel : BaseViewModel<BaseView>() {
    val marsInfoLiveData = MutableLiveData<MarsInfoBo>()
    val nickNameLiveData = MutableLiveData<String>()
    val avatarUrlLiveData = MutableLiveData<String>()
    /**
     * The signature alone may hold null.
     */
    val signatureLiveData = MutableLiveData<String?>()
}
