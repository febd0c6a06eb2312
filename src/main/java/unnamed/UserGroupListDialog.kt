/*
 * Bottom dialog hosting a UserGroupListView that fills its container. It forwards the view's load
 * callback through onDataLoaded and passes data and sort order to the view through updateList.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

class UserGroupListDialog(context: Context, private val groupId: Long?) : BaseBottomDialog(context) {

    private val listView = UserGroupListView(context, groupId)
    var onDataLoaded: ((MutableList<UserGroupDataBo>?) -> Unit)? = null

    init {
        findViewById<LinearLayout>(R.id.containerLayout).removeAllViews()
        findViewById<LinearLayout>(R.id.containerLayout).addView(listView, ViewGroup.LayoutParams(-1, -1))
        // onDataLoaded is read when the callback fires, so it may be assigned after construction.
        // While it is null, the load result is dropped.
        listView.setOnLoadDataCallback {
            onDataLoaded?.invoke(it)
        }
    }

    fun updateList(data: MutableList<UserGroupDataBo>?, sort: String) {
        listView.setData(data, sort)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_user_home_group_list_layout
    }
}
