package unnamed

import com.haibin.calendarview.Calendar
import com.cyvaza.aichat.data.bo.group.GroupActDayInfoBo
import com.cyvaza.common.bo.HttpListBo

/**
 * 公会打卡记录
 */
interface GroupCheckInView : BaseView {

    //设置日期打标
    fun setSchemeDates(schemes: HashMap<String, Calendar>)

    //根据日期，获取网络数据成功
    fun onDayInfoLoaded(year: Int, month: Int, day: Int, dateTxt: String, response: HttpListBo<GroupActDayInfoBo>)

    //根据日期，获取网络数据失败
    fun onDayInfoFailed(year: Int, month: Int, day: Int, errorCode: Int, errorMsg: String?)

}
