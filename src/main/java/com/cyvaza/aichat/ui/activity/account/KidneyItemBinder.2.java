package com.cyvaza.aichat.ui.activity.account;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo;
import com.wetoo.aichat.R;

import unnamed.Func2;
import unnamed.LambdaBase;
import unnamed.NullChecks;
import unnamed.UnitResult;

/**
 * Binds one image option: it shows the name and uses a different background for the selected item.
 */
public final class KidneyItemBinder extends LambdaBase implements Func2 {
    public static final KidneyItemBinder INSTANCE = new KidneyItemBinder();

    public KidneyItemBinder() {
        super(2);
    }

    public final void bindItem(BaseViewHolder helper, MarsKidneyBo item) {
        NullChecks.checkParameterNotNull(helper, "helper");
        NullChecks.checkParameterNotNull(item, "item");

        TextView textContentTv = (TextView) helper.getView(R.id.contentTextTv);
        NullChecks.checkValueNotNull(textContentTv, "contentTextTv");
        int selectedBgResId = item.isSelected() ? R.drawable.shape_border_fc4bbc_radius_6_fill_552443
                : R.drawable.shape_border_6d76ff_radius_6_fill_313179;
        textContentTv.setText(item.getName());
        textContentTv.setBackgroundResource(selectedBgResId);
    }

    /**
     * Generic adapter entry point. It casts its arguments to the view holder and the item, then
     * delegates to bindItem.
     */
    @Override
    public Object invoke(Object p1, Object p2) {
        bindItem((BaseViewHolder) p1, (MarsKidneyBo) p2);
        return UnitResult.INSTANCE;
    }
}
