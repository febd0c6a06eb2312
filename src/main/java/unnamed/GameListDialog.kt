/*
 * Base for the game's list dialogs: a subclass supplies the title, the view model class and how to
 * bind one row. onViewCreated builds the adapter, wires load-more to the view model and renders
 * from three LiveData streams. A new list replaces the data, a further page is appended, and
 * hasMore decides whether the footer keeps loading or ends.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel

/**
 * Dialog of one list of the chat game (rewards, levels, tasks): the first page when it opens, the
 * next one when the list is scrolled to its end.
 */
abstract class GameListDialog<T : Any, VM : BaseListViewModel<T>> : BaseDialogFragment() {

    abstract fun getTitle(): String

    abstract fun getViewModelClass(): Class<VM>

    abstract fun bindItem(helper: BaseViewHolder, item: T)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_game_chat_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = getTitle()
        // The view model is scoped to this dialog, so the list survives a configuration change but
        // not closing the dialog.
        val viewModel = ViewModelProvider(this).get(getViewModelClass())
        val adapter = view.findViewById<RecyclerView>(R.id.recyclerView).setupSimpleAdapter(R.layout.item_game_chat_list, arrayListOf<T>()) {
            setItemBindListener { helper, item -> bindItem(helper, item) }
            // Every load-more sends a fresh PageParams, leaving the paging position to
            // BaseListViewModel.
            onLoadMore { viewModel.loadMoreList(PageParams()) }
        }
        viewModel.newListLive.observe(viewLifecycleOwner) { adapter.setNewData(it) }
        viewModel.moreListLive.observe(viewLifecycleOwner) { adapter.addData(it) }
        viewModel.hasMoreLive.observe(viewLifecycleOwner) { if (it) adapter.loadMoreComplete() else adapter.loadMoreEnd() }
        viewModel.loadNewList(true, PageParams())
    }
}
