/*
 * Binds one kidney option row: it writes the item's name into the row's text view and picks the
 * selected or normal background from the item's selected flag.
 */
package com.cyvaza.aichat.ui.activity.account;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KidneyItemBinder extends Lambda implements Function2 {
    /**
     * One shared instance serves every adapter, because bindItem reads only its arguments and
     * keeps no state.
     */
    public static final KidneyItemBinder instance = new KidneyItemBinder();

    public KidneyItemBinder() {
        super(2);
    }

    public final void bindItem(BaseViewHolder helper, MarsKidneyBo item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        TextView contentTextTv = (TextView) helper.getView(com.wetoo.aichat.R.id.contentTextTv);
        Intrinsics.checkNotNullExpressionValue(contentTextTv, "contentTextTv");
        contentTextTv.setText(item.getName());
        // The background follows isSelected on each bind, so a row's look changes only when the
        // adapter redraws, as it does after a tap.
        contentTextTv.setBackgroundResource(item.isSelected() ? com.wetoo.aichat.R.drawable.ic_mars_train_item_selected_bg : com.wetoo.aichat.R.drawable.ic_mars_train_item_normal_bg);
    }

    @Override
    public Object invoke(Object helper, Object item) {
        bindItem((BaseViewHolder) helper, (MarsKidneyBo) item);
        return Unit.INSTANCE;
    }
}
