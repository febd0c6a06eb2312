/*
 * Handles a tap on one kidney option: it makes that row the only selected item in the adapter's
 * list, stores its id on the activity, redraws the list and moves the guide one step forward. It
 * also works as a Kotlin Function1 that takes the position as a Number.
 */
package com.cyvaza.aichat.ui.activity.account;

import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo;
import com.cyvaza.common.base.adapter.SimpleAdapter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class KidneyClickHandler extends Lambda implements Function1 {
    public final KidneyListInit parent;
    public final SimpleAdapter adapter;

    public KidneyClickHandler(KidneyListInit parent, SimpleAdapter adapter) {
        super(1);
        this.parent = parent;
        this.adapter = adapter;
    }

    /**
     * Example with three rows: tapping position 2 clears the flags on rows 0 and 1 and sets row 2,
     * so only one row stays marked.
     */
    public final void onItemSelected(int i) {
        Iterable items = adapter.getData();
        for (MarsKidneyBo data : (Iterable<MarsKidneyBo>) items) {
            data.setSelected(false);
        }
        ((MarsKidneyBo) adapter.getData().get(i)).setSelected(true);
        WritePartInfoGuideActivity.access$setKidneyId$p(parent.activity, ((MarsKidneyBo) adapter.getData().get(i)).getKytId());
        // The redraw comes after the flags change so the row binder can swap every row's
        // background before the step advances.
        adapter.notifyDataSetChanged();
        WritePartInfoGuideActivity.access$advanceStep(parent.activity);
    }

    @Override
    public Object invoke(Object o) {
        onItemSelected(((Number) o).intValue());
        return Unit.INSTANCE;
    }
}
