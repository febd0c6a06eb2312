/*
 * Shows a pull-to-refresh list of task values, built on the shared list activity and its view
 * model. `initView` attaches a simple adapter to the recycler. `ItemBinder` then registers
 * `ItemConverter`, which fills each row with an icon, name, description and an optional button
 * that opens a URL through the router. `bindListView` hands the recycler, adapter and swipe layout
 * to the base class, which drives loading. `initData` is empty: the list is refreshed in
 * `onResume`, so it reloads on first open and on every return to the screen.
 */
package com.cyvaza.aichat.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo;
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBtnBo;
import com.cyvaza.common.base.adapter.SimpleAdapter;
import com.cyvaza.common.widget.CustomRecyclerView;
import com.cyvaza.common.widget.CustomSwipeRefreshLayout;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import unnamed.ImageLoaderUtils;
import unnamed.RecyclerViewAdaptersKt;
import unnamed.UrlRouter;
import unnamed.ViewExt;
import unnamed.ViewIds;

public final class GetSmartTaskValueActivity extends BaseListActivity<SmartTaskValueBo, GetSmartTaskValueViewModel> {
    /**
     * Map from view id to View, created on first lookup.
     */
    public HashMap viewCache;

    static {
        new Companion();
    }

    @Override
    public int getContentLayoutId() {
        return com.wetoo.aichat.R.layout.activity_get_smart_task_value_layout;
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Keys are boxed ids. A null view is cached but reads as a miss, so it is looked up again.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void initView() {
        // The adapter starts with an empty list; rows arrive through the base class once
        // `refreshList` runs.
        SimpleAdapter simpleAdapter = RecyclerViewAdaptersKt.setupSimpleAdapter((CustomRecyclerView) findCachedViewById(ViewIds.taskRecyclerView), com.wetoo.aichat.R.layout.adaptr_item_get_smart_task_value_layout, new ArrayList(), new ItemBinder());
        bindListView((CustomRecyclerView) findCachedViewById(ViewIds.taskRecyclerView), simpleAdapter, (CustomSwipeRefreshLayout) findCachedViewById(com.wetoo.aichat.R.id.taskSwipeRefreshLayout), true);
    }

    @Override
    public Class<GetSmartTaskValueViewModel> getViewModelClass() {
        return GetSmartTaskValueViewModel.class;
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Left empty because loading starts from `onResume`, which also runs on first open.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * Receives the adapter built in `initView` and installs the per-row binder on it.
     */
    public final class ItemBinder extends Lambda implements Function1 {
        public ItemBinder() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((SimpleAdapter) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(SimpleAdapter<SmartTaskValueBo> simpleAdapter) {
            simpleAdapter.setItemBindListener(new ItemConverter());
        }

        public final class ItemConverter extends Lambda implements Function2 {
            public ItemConverter() {
                super(2);
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                invoke((BaseViewHolder) obj, (SmartTaskValueBo) obj2);
                return Unit.INSTANCE;
            }

            /**
             * Binds one row each time a holder is shown or reused, so every view it touches is set
             * in both branches.
             */
            public final void invoke(BaseViewHolder baseViewHolder, SmartTaskValueBo smartTaskValueBo) {
                ImageView imageView = (ImageView) baseViewHolder.getView(com.wetoo.aichat.R.id.leftIconIv);
                String image = smartTaskValueBo.getImage();
                ImageLoaderUtils.loadImage(imageView, image, 0);
                baseViewHolder.setText(com.wetoo.aichat.R.id.textTv, smartTaskValueBo.getName()).setText(com.wetoo.aichat.R.id.descTv, smartTaskValueBo.getDesc());
                TextView textView = (TextView) baseViewHolder.getView(com.wetoo.aichat.R.id.btnTextTv);
                SmartTaskValueBtnBo btn = smartTaskValueBo.getBtn();
                // A missing button object counts the same as blank button text, and both hide the
                // button.
                if (TextUtils.isEmpty(btn != null ? btn.getText() : null)) {
                    // The text is cleared as well as hidden, so a reused holder does not keep an
                    // earlier row's label.
                    textView.setText("");
                    ViewExt.hide(textView);
                } else {
                    SmartTaskValueBtnBo btn2 = smartTaskValueBo.getBtn();
                    textView.setText(btn2 != null ? btn2.getText() : null);
                    ViewExt.show(textView);
                }
                // A fresh action is set on every bind, capturing this row's item. This means a
                // reused holder routes to the item it now shows, not to an earlier one.
                ViewExt.onClick(textView, new ButtonClickAction(smartTaskValueBo));
            }

            public final class ButtonClickAction extends Lambda implements Function1 {
                /**
                 * The row item this click belongs to, fixed when the row was bound.
                 */
                private final SmartTaskValueBo item;

                public ButtonClickAction(SmartTaskValueBo item) {
                    super(1);
                    this.item = item;
                }

                @Override
                public Object invoke(Object obj) {
                    invoke((TextView) obj);
                    return Unit.INSTANCE;
                }

                public final void invoke(TextView textView) {
                    UrlRouter router = UrlRouter.INSTANCE;
                    GetSmartTaskValueActivity getSmartTaskValueActivity = GetSmartTaskValueActivity.this;
                    SmartTaskValueBtnBo btn = this.item.getBtn();
                    // The target is read at click time, and null is passed on as-is when the item
                    // has no button.
                    router.navigateToUrl(getSmartTaskValueActivity, btn != null ? btn.getToUrl() : null);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so values changed on another screen are
        // shown when the user comes back.
        refreshList(true, null);
    }
}
