/*
 * Screen contract that reports loading state, shows UserInfoBo and MarsInfoBo data, and separates
 * load failures from submit errors.
 */
package unnamed

import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

interface MarsInfoView : BaseView {

    fun isLoading(): Boolean

    //界面加载数据
    fun showMarsInfo(userInfoBo: UserInfoBo?, marsInfoBo: MarsInfoBo?)

    //界面数据加载结束
    fun onFinish()

    //数据加载失败
    fun onFail(errorCode: Int, errorMsg: String?)

    //提交内容失败
    fun onError(errorCode: Int, errorMsg: String?)

}
