package com.cyvaza.aichat.ui.activity.group;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyvaza.common.base.BaseLayoutActivity;
import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.GroupListFragment;

/**
 * 群列表
 */
public final class GroupListActivity extends BaseLayoutActivity {
    public HashMap viewCache;

    static {
        new GroupListCompanion(null);
    }

        @Override
        public int getContentLayoutId() {
        return R.layout.activity_group_list;
    }

        @Override
        public boolean hasToolbar() {
        return false;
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
        transaction.add(R.id.fragment_container, new GroupListFragment());
        transaction.commit();
    }

    public static final class GroupListCompanion {

            public GroupListCompanion() {
        }

        public GroupListCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
