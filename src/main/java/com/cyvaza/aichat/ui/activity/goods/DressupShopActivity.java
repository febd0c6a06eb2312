/*
 * Shows a list of shop items with the user's gem balance and runs the purchase flow. Tapping an
 * item opens the unlock dialog when isCanBuy, and the recharge tip otherwise. Both the unlock
 * dialog's confirm and the adapter's buy button open a confirm dialog, whose OK shows a loading
 * dialog and calls buyPropsShop. The view model answers through one of three live data values: a
 * purchased id, a message or an error string. Each observer dismisses the loading dialog. Balance
 * text follows SelfAssetsHelper through an assets observer.
 */
package com.cyvaza.aichat.ui.activity.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvaza.aichat.data.bo.goods.DressupShopBo;
import com.cyvaza.aichat.dialog.RechargeTipDialog;
import com.cyvaza.aichat.ui.activity.goods.adapter.DressupShopAdapter;
import com.cyvaza.common.base.BaseActivity;
import com.cyvaza.common.base.CommonConfirmDialog;
import com.cyvaza.common.widget.MultiStateView;
import com.cyvaza.xuecheng.common.base.list.BaseListActivity;
import com.wetoo.aichat.R;

import java.util.HashMap;

import unnamed.AccountAssetsChangeEvent;
import unnamed.AppContext;
import unnamed.UnlockDialog;
import unnamed.SelfAssetsHelper;
import unnamed.ViewExtensions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class DressupShopActivity extends BaseListActivity<DressupShopBo, DressupShopViewModel> {

    /**
     * Maps view id to the view found for it; created on the first getViewById call.
     */
    public HashMap viewCache;

    /**
     * Null until initView builds it, which is why callbacks reach it through shopAdapterOf and
     * check for null.
     */
    public DressupShopAdapter shopAdapter;

    public static final DressupShopActivity.Companion companion = new DressupShopActivity.Companion(null);

    public static final DressupShopAdapter shopAdapterOf(DressupShopActivity activity) {
        return activity.shopAdapter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_dressup_shop_layout;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // On success the item with that id is marked purchased and assets are refreshed; the
        // balance label then changes through the assets observer registered in initView.
        observeData(this.getViewModel().getPspIdLiveData(), new Function1() {
            @Override
            public Object invoke(Object p1) {
                this.invoke((Long)p1);
                return Unit.INSTANCE;
            }

            public final void invoke(Long pspId) {
                dismissLoadingDialog();
                showToast("购买成功");
                DressupShopAdapter adapter = shopAdapterOf(DressupShopActivity.this);
                if (adapter != null) {
                    adapter.markPurchased(pspId);
                }

                SelfAssetsHelper.INSTANCE.refreshAssets();
            }
        });
        observeData(this.getViewModel().getMessageLiveData(), new Function1() {
            @Override
            public Object invoke(Object p1) {
                this.invoke((String)p1);
                return Unit.INSTANCE;
            }

            public final void invoke(String message) {
                dismissLoadingDialog();
                // A null message only dismisses the loading dialog, with no toast.
                if (message != null) {
                    showToast(message);
                }
            }
        });
        // The error text is not shown; the recharge tip is shown instead.
        observeData(this.getViewModel().getStringLiveData(), new Function1() {
            @Override
            public Object invoke(Object p1) {
                this.invoke((String)p1);
                return Unit.INSTANCE;
            }

            public final void invoke(String error) {
                dismissLoadingDialog();
                new RechargeTipDialog(DressupShopActivity.this).show();
            }
        });
    }

    @Override
    public Class<DressupShopViewModel> getViewModelClass() {
        return DressupShopViewModel.class;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts an asset refresh alongside the first list load so the gem balance is current.
        SelfAssetsHelper.INSTANCE.refreshAssets();
        refreshList(true, null);
    }

    public final void startPurchase(DressupShopBo item) {
        // The loading dialog stays up until one of the three observers in initListeners dismisses
        // it.
        showLoadingDialog("正在购买");
        this.getViewModel().buyPropsShop(item);
    }

    public static final void startPurchaseOf(DressupShopActivity activity, DressupShopBo item) {
        activity.startPurchase(item);
    }

    public final void updateBalanceView() {
        // Goes through the view cache, so myValueTV is looked up once.
        TextView balanceView = (TextView)this.getViewById(R.id.myValueTV);
        Intrinsics.checkNotNullExpressionValue(balanceView, "myValueTV");
        balanceView.setText(SelfAssetsHelper.INSTANCE.getGemDisplay());
    }

    public static final void refreshBalance(DressupShopActivity activity) {
        activity.updateBalanceView();
    }

    public final void showConfirmDialog(DressupShopBo bo) {
        CommonConfirmDialog commonDialog = new CommonConfirmDialog(this);
        // A null item leaves the dialog content null.
        commonDialog.setContent(bo != null ? bo.getBuyDialogTitle() : null);
        ((TextView) commonDialog.findViewById(R.id.contentTv)).setTextColor(AppContext.getColor(R.color.color333333));
        commonDialog.setCancelText("取消");
        commonDialog.setOkText("确定");
        commonDialog.setOnConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onClick(CommonConfirmDialog dialog) {
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                // Uses the item captured when the dialog was built, so OK buys the item the dialog
                // was opened for.
                startPurchaseOf(DressupShopActivity.this, bo);
            }
        });
        commonDialog.show();
    }

    public static final void showConfirmDialogOf(DressupShopActivity activity, DressupShopBo item) {
        activity.showConfirmDialog(item);
    }

    public final void showNotEnoughDialog(DressupShopBo bo) {
        (new RechargeTipDialog(this)).show();
    }

    public static final void showNotEnoughDialogOf(DressupShopActivity activity, DressupShopBo item) {
        activity.showNotEnoughDialog(item);
    }

    public final void showUnlockDialog(DressupShopBo bo) {
        UnlockDialog allUnlockDialog = new UnlockDialog(this, bo);
        // The callback's argument is ignored; the captured item goes on to the confirm dialog.
        allUnlockDialog.setOnConfirmListener(new Function1() {
            @Override
            public Object invoke(Object p1) {
                this.invoke((DressupShopBo)p1);
                return Unit.INSTANCE;
            }

            public final void invoke(DressupShopBo it) {
                showConfirmDialogOf(DressupShopActivity.this, bo);
            }
        });
        allUnlockDialog.show();
    }

    public static final void showUnlockDialogOf(DressupShopActivity activity, DressupShopBo item) {
        activity.showUnlockDialog(item);
    }

    /**
     * Returns the cached view for id, calling findViewById only on a miss; a null lookup is
     * retried on later calls.
     */
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((View)this.viewCache.get(id) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        view = (View)this.viewCache.get(id);

        return view;
    }

    @Override
    public void initView() {
        this.setEmptyLayout(R.layout.msv_empty_view_timeline);
        RecyclerView recyclerView = (RecyclerView)this.getViewById(R.id.shopRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "shopRecyclerView");
        ViewExtensions.addSpacingDecoration(recyclerView, R.dimen.spacing_4, R.dimen.spacing_20);

        TextView rechargeButton = (TextView)this.getViewById(R.id.rechargeBtnTv);
        ViewExtensions.setSingleClick(rechargeButton, new Function1() {
            @Override
            public Object invoke(Object p1) {
                this.invoke((TextView)p1);
                return Unit.INSTANCE;
            }

            public final void invoke(TextView it) {
                RechargeCenterActivity.Companion.start(DressupShopActivity.this);
            }
        });
        // Shows whatever balance the helper holds now; later changes arrive through the
        // observeAssets observer below.
        updateBalanceView();
        this.shopAdapter = new DressupShopAdapter();
        DressupShopAdapter adapter = this.shopAdapter;
        if (adapter != null) {
            // The buy button opens the confirm dialog directly, without the isCanBuy check that an
            // item tap goes through.
            adapter.setBuyClickListener(new Function1() {
                @Override
                public Object invoke(Object p1)
                {
                    this.invoke((DressupShopBo)p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(DressupShopBo bo) {
                    showConfirmDialogOf(DressupShopActivity.this, bo);
                }
            });
        }

        adapter = this.shopAdapter;
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DressupShopAdapter currentAdapter = shopAdapterOf(DressupShopActivity.this);
                    // When the adapter or item is missing, canBuy is false, so the recharge tip is
                    // shown.
                    DressupShopBo bo = currentAdapter != null ? (DressupShopBo)currentAdapter.getItem(position) : null;
                    boolean canBuy = bo != null ? bo.isCanBuy() : false;
                    if (canBuy) {
                        showUnlockDialogOf(DressupShopActivity.this, bo);
                    } else {
                        showNotEnoughDialogOf(DressupShopActivity.this, bo);
                    }

                }
            });
        }

        // Must run after the adapter is created above, so the list is bound to a non-null adapter.
        this.bindListView((RecyclerView)this.getViewById(R.id.shopRecyclerView), this.shopAdapter, null, true);

        SelfAssetsHelper.INSTANCE.observeAssets(this, new Observer<AccountAssetsChangeEvent>() {
            @Override
            public final void onChanged(AccountAssetsChangeEvent info) {
                refreshBalance(DressupShopActivity.this);
            }
        });
        // Tapping the multi-state view reloads the list with refreshList(true, null), the same
        // call initData uses.
        MultiStateView stateView = this.getMultiStateView();
        if (stateView != null) {
            ViewExtensions.setSingleClick(stateView, new Function1() {
                @Override
                public Object invoke(Object p1) {
                    this.invoke((MultiStateView)p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(MultiStateView it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    refreshList(true, null);
                }
            });
        }

        stateView = this.getMultiStateView();
        if (stateView != null) {
            ViewExtensions.setSingleClick(stateView, new Function1() {
                @Override
                public Object invoke(Object p1) {
                    this.invoke((MultiStateView)p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(MultiStateView it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    refreshList(true, null);
                }
            });
        }

    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {

            this();
        }

        /**
         * Builds an explicit intent for this activity and starts it from the given context.
         */
        public final void start(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, DressupShopActivity.class);
            context.startActivity(intent);
        }
    }
}
