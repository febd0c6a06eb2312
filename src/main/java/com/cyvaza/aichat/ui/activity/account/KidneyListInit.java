/*
 * Configures the kidney option adapter once it exists: it attaches the shared row binder and a
 * click chain from ItemClickListener to KidneyClickHandler. The handler holds this object so it
 * can reach the activity.
 */
package com.cyvaza.aichat.ui.activity.account;

import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo;
import com.cyvaza.common.base.adapter.SimpleAdapter;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class KidneyListInit extends Lambda implements Function1 {
    public final WritePartInfoGuideActivity activity;

    public KidneyListInit(WritePartInfoGuideActivity activity) {
        super(1);
        this.activity = activity;
    }

    public final void setup(SimpleAdapter<MarsKidneyBo> simpleAdapter) {
        Intrinsics.checkNotNullParameter(simpleAdapter, "$receiver");
        simpleAdapter.setItemBindListener(KidneyItemBinder.instance);
        // The handler gets this object, for the activity, and the adapter, whose list flags it
        // rewrites on every tap.
        KidneyClickHandler handler = new KidneyClickHandler(this, simpleAdapter);
        simpleAdapter.setOnItemClickListener(new ItemClickListener(handler));
    }

    @Override
    public Object invoke(Object o) {
        setup((SimpleAdapter) o);
        return Unit.INSTANCE;
    }
}
