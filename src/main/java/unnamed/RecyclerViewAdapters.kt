/*
 * Extension functions that build a SimpleAdapter or MultiAdapter over the caller's list, run the
 * caller's setup block on it, and attach it to the RecyclerView. Both follow the same order:
 * setup, then choice of layout manager, then binding, then load-more wiring if setup supplied an
 * action.
 */
package unnamed

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.common.base.adapter.MultiAdapter
import com.cyvaza.common.base.adapter.SimpleAdapter

fun <T> RecyclerView.setupSimpleAdapter(
    @LayoutRes layoutResId: Int, dataList: MutableList<T>, setup: SimpleAdapter<T>.() -> Unit
): SimpleAdapter<T> {

    val adapter = SimpleAdapter(layoutResId, dataList).apply(setup)
    // A layout manager set on the adapter replaces any on the view; if neither has one, a default
    // LinearLayoutManager is used.
    if (adapter.layoutManager != null) {
        layoutManager = adapter.layoutManager
    }

    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }

    // Binding happens after the layout manager is fixed.
    adapter.bindToRecyclerView(this)
    // The load-more listener is registered only when setup supplied an action, and loadMoreEnd is
    // called straight after, before any paging.
    if (adapter.provideLoadMoreAction() != null) {
        adapter.setOnLoadMoreListener({ loadMoreSimple(adapter) }, this)
        adapter.loadMoreEnd()
    }
    return adapter
}

/**
 * The action is read again at each trigger, so the current one runs, and a null action makes the
 * call do nothing.
 */
private fun <T> loadMoreSimple(adapter: SimpleAdapter<T>) {
    adapter.provideLoadMoreAction()?.invoke()
}

/**
 * The same steps as setupSimpleAdapter; items implement MultiItemEntity so the adapter can pick a
 * layout per item type.
 */
fun <T : MultiItemEntity> RecyclerView.setupMultiAdapter(
    dataList: MutableList<T>, setup: MultiAdapter<T>.() -> Unit
): MultiAdapter<T> {

    val adapter = MultiAdapter(dataList).apply(setup)
    if (adapter.layoutManager != null) {
        layoutManager = adapter.layoutManager
    }

    if (layoutManager == null) {
        layoutManager = LinearLayoutManager(context)
    }

    adapter.bindToRecyclerView(this)
    if (adapter.provideLoadMoreAction() != null) {
        adapter.setOnLoadMoreListener({ loadMoreMulti(adapter) }, this)
        adapter.loadMoreEnd()
    }
    return adapter
}

private fun <T : MultiItemEntity> loadMoreMulti(adapter: MultiAdapter<T>) {
    adapter.provideLoadMoreAction()?.invoke()
}

/**
 * setupSimpleAdapter under the short name; a list that is not an ArrayList is copied.
 */
fun <T> RecyclerView.setup(
    @LayoutRes layoutResId: Int, dataList: List<T>, setup: SimpleAdapter<T>.() -> Unit
): SimpleAdapter<T> = setupSimpleAdapter(layoutResId, dataList as? ArrayList<T> ?: dataList.toMutableList(), setup)
