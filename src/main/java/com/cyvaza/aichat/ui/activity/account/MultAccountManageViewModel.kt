/*
 * Exposes the account list, switch results and errors as LiveData for its screen. getData fills
 * accounts on success or message on failure. switchSelfUnicomAccount stores the new user before
 * publishing it to userInfo. Both failures are logged with their code, and list errors and switch
 * errors go to separate fields, so the screen can observe them apart.
 */
package com.cyvaza.aichat.ui.activity.account

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.account.UnicomAccountBo
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView
import unnamed.Logger
import unnamed.SelfApiRequest
import unnamed.httpRequest

/**
 * 账号管理：运营账号列表与切换
 */
class MultAccountManageViewModel : BaseViewModel<BaseView>() {

    val accounts = MutableLiveData<List<UnicomAccountBo>?>()
    val message = MutableLiveData<String?>()
    val userInfo = MutableLiveData<UserInfoBo>()
    val switchMessage = MutableLiveData<String?>()

    fun getData() {
        httpRequest {
            setLoader {
                SelfApiRequest.getUnicomAccounts()
            }
            setOnSuccess {
                // A response without data or without a list sets accounts to null.
                accounts.value = it.data?.list
            }
            setOnError { code, msg ->
                Logger.log("获取账号列表失败：$code $msg")
                message.value = msg
            }
        }
    }

    /**
     * 切换到指定账号，成功后保存新账号的用户信息
     */
    fun switchSelfUnicomAccount(groupName: String?, uId: Long?) {
        httpRequest {
            setLoader {
                SelfApiRequest.setUserGroupName(groupName, uId)
            }
            setOnSuccess {
                // The user is saved before userInfo is posted, so observers that read UserInfoSp
                // already see the switched account. A null data would remove the stored user,
                // because saveUserInfo deletes on null.
                UserInfoSp.saveUserInfo(it.data)
                userInfo.value = it.data
            }
            setOnError { code, msg ->
                Logger.log("切换账号失败：$code $msg")
                switchMessage.value = msg
            }
        }
    }
}
