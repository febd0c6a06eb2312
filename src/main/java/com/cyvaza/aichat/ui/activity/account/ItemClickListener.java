/*
 * Adapter item-click listener that ignores the adapter and view and passes only the tapped
 * position to a KidneyClickHandler, which does the selection work.
 */
package com.cyvaza.aichat.ui.activity.account;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final KidneyClickHandler handler;

    public ItemClickListener(KidneyClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        handler.onItemSelected(i);
    }
}
