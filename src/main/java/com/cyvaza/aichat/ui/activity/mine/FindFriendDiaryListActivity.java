/*
 * Shows a cursor-paged list of diary entries in a RecyclerView, with loading, content and error
 * states. `initData` and the error view's retry both call `fetchFirstPage`, which asks the view
 * model for data with an empty cursor. The view model reports back through `onDiaryDataLoaded` or
 * `onDiaryDataFailed`, passing the cursor that was requested, and that cursor decides whether the
 * list is replaced or extended. The `next` field holds the cursor from the latest response. The
 * adapter's load-more listener and `updateLoadMoreState` read it to fetch further pages or to end
 * paging.
 */
package com.cyvaza.aichat.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo;
import com.cyvaza.aichat.ui.activity.mine.adapter.FindFriendAdapter;
import com.cyvaza.common.base.BaseVMActivity;
import com.cyvaza.common.bo.HttpListBo;
import com.cyvaza.common.widget.CustomRecyclerView;
import com.cyvaza.common.widget.MultiStateView;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.FindFriendDiaryListView;
import unnamed.JsonUtils;
import unnamed.ViewExt;
import unnamed.ViewIds;

public final class FindFriendDiaryListActivity extends BaseVMActivity<FindFriendDiaryListView, FindFriendDiaryListViewModel> implements FindFriendDiaryListView {
    /**
     * Single shared helper whose `start` opens this screen from any Context.
     */
    public static final Launcher LAUNCHER = new Launcher();
    public final FindFriendAdapter adapter = new FindFriendAdapter();
    /**
     * Starts empty and is overwritten only by a successful response, so a failed page leaves the
     * previous cursor in place.
     */
    public String next = "";
    /**
     * Map from view id to View, created on first lookup.
     */
    public HashMap viewCache;

    /**
     * Requesting with an empty cursor makes `onDiaryDataLoaded` treat the reply as a first page
     * and replace the whole list.
     */
    public final void fetchFirstPage() {
        showLoadingState();
        getViewModel().getDiaryData("");
    }

    // An empty cursor means there are no more pages to load.
    public final void updateLoadMoreState() {
        if (TextUtils.isEmpty(this.next)) {
            this.adapter.loadMoreEnd();
        } else {
            this.adapter.loadMoreComplete();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        fetchFirstPage();
    }

    @Override
    public void onDiaryDataLoaded(String next, HttpListBo<FindFriendDiaryBo> diaryDataBo) {
        // The `next` argument is the cursor that was sent, not the new one: "" means this is the
        // first page, so the list is replaced; a cursor such as "p2" means a later page, which is
        // appended.
        if (TextUtils.isEmpty(next)) {
            showContentState();
            this.adapter.setNewData(diaryDataBo.getList());
        } else if (JsonUtils.isNotEmpty(diaryDataBo.getList())) {
            FindFriendAdapter findFriendAdapter = this.adapter;
            List<FindFriendDiaryBo> list = diaryDataBo.getList();
            findFriendAdapter.addData(list);
        }
        String nextCursor = diaryDataBo.getNext();
        // A null cursor becomes "" so that `updateLoadMoreState` ends paging instead of requesting
        // again.
        if (nextCursor == null) {
            nextCursor = "";
        }
        this.next = nextCursor;
        updateLoadMoreState();
    }

    public final void requestNextPage(String next) {
        // Without this guard an empty cursor would re-request the first page, and the reply would
        // replace the list.
        if (TextUtils.isEmpty(next)) {
            return;
        }
        getViewModel().getDiaryData(next);
    }

    @Override
    public int getContentLayoutId() {
        return com.wetoo.aichat.R.layout.activity_find_friend_diary_list;
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        // A null result from `findViewById` is stored too, but it reads as a miss, so the view is
        // looked up again on the next call.
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(i, findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onDiaryDataFailed(String next, int code, String message) {
        // A failed first page shows the error view, whose click handler refetches it. A failed
        // later page only closes the load-more footer; `next` is unchanged, so scrolling again
        // retries the same cursor.
        if (TextUtils.isEmpty(next)) {
            showErrorState();
        } else {
            updateLoadMoreState();
        }
    }

    @Override
    public void initView() {
        MultiStateView multiStateView = getMultiStateView();
        // The error view may be absent, in which case no retry handler is attached.
        View errorView = multiStateView != null ? multiStateView.getErrorView() : null;
        if (errorView != null) {
            ViewExt.onClick(errorView, 0L, new RetryAction());
        }
        RecyclerView recyclerView = (CustomRecyclerView) findCachedViewById(ViewIds.recyclerView);
        recyclerView.setAdapter(this.adapter);
        // The listener reads `next` at the moment it fires, so it always uses the cursor from the
        // latest successful response.
        this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public final void onLoadMoreRequested() {
                FindFriendDiaryListActivity.this.requestNextPage(FindFriendDiaryListActivity.this.next);
            }
        }, (CustomRecyclerView) findCachedViewById(ViewIds.recyclerView));
    }

    @Override
    public Class<FindFriendDiaryListViewModel> getViewModelClass() {
        return FindFriendDiaryListViewModel.class;
    }

    public static final class Launcher {
        public Launcher() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, FindFriendDiaryListActivity.class));
        }
    }

    /**
     * Kotlin function object for the error-view click; the generic `invoke` forwards to the typed
     * one and returns Unit.
     */
    public final class RetryAction extends Lambda implements Function1 {
        public RetryAction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((View) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(View view) {
            FindFriendDiaryListActivity.this.fetchFirstPage();
        }
    }
}
