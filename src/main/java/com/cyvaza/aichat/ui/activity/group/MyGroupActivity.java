package com.cyvaza.aichat.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.common.base.BaseLayoutActivity;
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout;
import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.GroupListFragment;
import unnamed.RecentGroupFragment;
import unnamed.AppContext;
import unnamed.ViewIds;

/**
 * 我的群列表
 */
public final class MyGroupActivity extends BaseLayoutActivity {
    public final static MyGroupActivity.MyGroupCompanion companion = new MyGroupActivity.MyGroupCompanion((DefaultConstructorMarker) null);
    public HashMap viewCache;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_group_list;
    }

    @Override
    public void initData(Bundle bundle) {
        if (getIntent().getBooleanExtra("isRecentGroupList", false)) {
            ViewPager viewPager = (ViewPager) findCachedViewById(ViewIds.viewPager);
            viewPager.setCurrentItem(1);
        }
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
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMShowDefaultBg(false);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMShowSelectedBg(false);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMShowCornerMark(false);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMSelectedColor(AppContext.getColor(R.color.color121212));
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMDefaultColor(AppContext.getColor(R.color.color767676));
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMDefaultBold(false);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMSelectedBold(true);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMDefaultTextSize(16.0f);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setMSelectedTextSize(16.0f);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).setDefaultPosition(0);
        ((BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout)).applyProviderStyles();
        ViewPager viewPager = (ViewPager) findCachedViewById(ViewIds.viewPager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new MyGroupPagerAdapter(supportFragmentManager));
        BoxSmartTabLayout boxSmartTabLayout = (BoxSmartTabLayout) findCachedViewById(ViewIds.smartTabLayout);
        ViewPager viewPager2 = (ViewPager) findCachedViewById(ViewIds.viewPager);
        boxSmartTabLayout.setViewPager(viewPager2);
    }

    public final class MyGroupPagerAdapter extends FragmentPagerAdapter {
        public MyGroupPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return i == 0 ? GroupListFragment.Companion.newInstance(true) : new RecentGroupFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return i == 0 ? "我的基地" : "近期浏览";
        }
    }

    public static final class MyGroupCompanion {

            public MyGroupCompanion() {
        }

        public MyGroupCompanion(DefaultConstructorMarker marker) {
            this();
        }

        // Applies the default for isRecentGroupList when its bit is set in the mask
        public static void launch$default(MyGroupCompanion companion, Context context, boolean isRecentGroupList, int mask, Object handler) {
            companion.launch(context, (mask & 2) != 0 ? false : isRecentGroupList);
        }

        public final void launch(Context context, boolean isRecentGroupList) {
            Intent intent = new Intent(context, MyGroupActivity.class);
            intent.putExtra("isRecentGroupList", isRecentGroupList);
            context.startActivity(intent);
        }
    }
}
