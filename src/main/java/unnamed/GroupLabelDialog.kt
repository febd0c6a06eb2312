/*
 * Builds its whole content in code in onCreate: a padded RecyclerView whose adapter binds each tag
 * string to the label text view.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.wetoo.aichat.R

/**
 * Shows all of a group's tags, wrapped in rows; a tap outside closes it.
 */
class GroupLabelDialog(context: Context, private val tags: List<String>) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val recyclerView = RecyclerView(context)
        val padding = 16.dpToPx()
        recyclerView.setPadding(padding, padding, padding, padding)
        // ROW with WRAP places tags side by side and starts a new row when the width runs out,
        // instead of putting one tag per line.
        recyclerView.layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        // The adapter takes a mutable list, so tags is copied and the caller's list is not changed
        // by it.
        recyclerView.setupSimpleAdapter(R.layout.adapter_item_group_label_layout, tags.toMutableList()) {
            itemBindListener = { helper, item -> helper.setText(R.id.labelTv, item) }
        }
        setContentView(recyclerView)
        setCanceledOnTouchOutside(true)
    }
}
