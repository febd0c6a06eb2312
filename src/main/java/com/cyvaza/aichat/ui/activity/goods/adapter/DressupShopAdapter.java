package com.cyvaza.aichat.ui.activity.goods.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.goods.DressupShopBo;
import com.cyvaza.common.base.adapter.BaseSimpleAdapter;
import com.wetoo.aichat.R;

import java.util.List;

import unnamed.DensityUtils;
import kotlin.jvm.functions.Function1;
import unnamed.ImageLoaderUtils;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import unnamed.ViewExtensions;

/**
 * 装扮商城列表
 */
public final class DressupShopAdapter extends BaseSimpleAdapter<DressupShopBo> {

    public Function1<? super DressupShopBo, Unit> itemClickListener;

    public DressupShopAdapter() {
        super(R.layout.adapter_item_dressup_shop_layout, null, null);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, DressupShopBo dressupShopBo) {
        baseViewHolder.setText(R.id.commodityNameTv, dressupShopBo.getNameText());
        baseViewHolder.setText(R.id.commodityValueTv, dressupShopBo.getPriceText());
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.commodityIconIv);
        ImageLoaderUtils.loadImageSimple(imageView, dressupShopBo.getIconThumbUrl());

        TextView textView = (TextView) baseViewHolder.getView(R.id.purchasedTitleTv);
        TextView textView2 = (TextView) baseViewHolder.getView(R.id.buyBtnTv);
        ViewExtensions.onClick(textView2, 300L, new BuyClickAction(dressupShopBo));

        if (dressupShopBo.isCanBuy()) {
            ViewExtensions.show(textView2);
            ViewExtensions.hide(textView);
        } else {
            ViewExtensions.hide(textView2);
            ViewExtensions.show(textView);
        }

    }

    public final void dispatchItemClick(DressupShopBo goods) {
        Function1<? super DressupShopBo, Unit> listener = this.itemClickListener;
        if (listener != null) {
            listener.invoke(goods);
        }
    }

    public final void setBuyClickListener(Function1<? super DressupShopBo, Unit> listener) {
        this.itemClickListener = listener;
    }

    public final void markPurchased(Long l) {
        if (l != null) {
            List<DressupShopBo> data = getData();
            if (data != null) {
                for (DressupShopBo dressupShopBo : data) {
                    if (l.longValue() == dressupShopBo.getPspId()) {
                        dressupShopBo.setBuy(1);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public final class BuyClickAction extends Lambda implements Function1 {
        private final DressupShopBo item;

        public BuyClickAction(DressupShopBo dressupShopBo) {
            super(1);
            this.item = dressupShopBo;
        }

        @Override
        public Object invoke(Object obj) {
            onClick((TextView) obj);
            return Unit.INSTANCE;
        }

        public final void onClick(TextView textView) {
            dispatchItemClick(item);
        }
    }
}
