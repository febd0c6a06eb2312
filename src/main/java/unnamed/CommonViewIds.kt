/*
 * View id constants looked up inside the shared list dialog layouts; each value equals its R.id
 * entry.
 */
package unnamed

import com.wetoo.aichat.R

/**
 * The view ids of the shared list dialog layouts.
 */
object CommonViewIds {
    const val titleView = R.id.titleView
    const val itemLineView = R.id.itemLineView
    const val dialogRecyclerView = R.id.dialogRecyclerView
    const val dialogContentLayout = R.id.dialogContentLayout
    const val lineView = R.id.lineView
    const val cancel_btn = R.id.cancel_btn
}
