package com.cyvaza.aichat.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.common.base.BaseVMActivity;
import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.GroupJoinApplyFragment;
import unnamed.MyGroupApplyView;

/**
 * 申请入群列表
 */
public final class MyGroupApplyActivity extends BaseVMActivity<MyGroupApplyView, MyGroupApplyViewModel> implements MyGroupApplyView {
    public final static MyGroupApplyActivity.MyGroupApplyCompanion companion = new MyGroupApplyActivity.MyGroupApplyCompanion((DefaultConstructorMarker) null);
    public HashMap viewCache;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_group_apply;
    }

    @Override
    public Class<MyGroupApplyViewModel> getViewModelClass() {
        return MyGroupApplyViewModel.class;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, new GroupJoinApplyFragment());
        transaction.commit();
    }

    public static final class MyGroupApplyCompanion {

            public MyGroupApplyCompanion() {
        }

        public MyGroupApplyCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context) {
            context.startActivity(new Intent(context, MyGroupApplyActivity.class));
        }

    }
}
