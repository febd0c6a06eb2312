package com.cyvaza.aichat.ui.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo;
import com.cyvaza.aichat.data.db.IMManager;
import com.cyvaza.aichat.data.sp.MarsStatNumSp;
import com.cyvaza.common.base.BaseLayoutActivity;
import com.cyvaza.common.widget.CustomToolbar;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import unnamed.BadgeTabProvider;
import unnamed.ChatSessionListFragment;
import unnamed.FriendListFragment;
import unnamed.ViewExt;
import unnamed.ViewIds;

/**
 * 会话列表:消息, 好友
 */
public final class ChatSessionListActivity extends BaseLayoutActivity {
    public static final ChatSessionListCompanion Companion = new ChatSessionListCompanion(null);
    public int tabIndex;
    public SmartTabLayout tabLayout;
    public BadgeTabProvider tabView;

    public HashMap viewCache;


    public static final String tabIndexKey = "tab_index";

    public static final String getTabIndexKey() {
        return tabIndexKey;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_chat_session_list;
    }

    public void initObserver() {
        IMManager.INSTANCE.getTotalUnreadCountLiveData().observe(this, new UnreadObserve<Integer>(this));
        MarsStatNumSp.INSTANCE.getMarsStatLiveData().observe(this, new UnreadObserve<MarsStatNumBo>(this));
    }

    public final class UnreadObserve<T> implements Observer<T> {
        final ChatSessionListActivity activity;

        public UnreadObserve(ChatSessionListActivity aChatSessionListActivity) {
            this.activity = aChatSessionListActivity;
        }

        @Override
        public final void onChanged(T value) {
            this.activity.updateUnreadBadge();
        }
    }

    public final void updateUnreadBadge() {
        int likeNewNum = MarsStatNumSp.INSTANCE.getLikeNewNum();
        BadgeTabProvider provider = this.tabView;
        if (provider != null) {
            provider.setBadgeCount(0, IMManager.INSTANCE.getTotalUnreadCount() + likeNewNum);
        }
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
        tabIndex = getIntent().getIntExtra(tabIndexKey, 0);
        setTitle("");
        CustomToolbar toolbar = getToolbar();
        View inflate = LayoutInflater.from(this).inflate( R.layout.smart_tab_view_news_layout, null);
        tabLayout = (SmartTabLayout) inflate.findViewById(R.id.smart_tab_layout);
        ActionBar.LayoutParams layoutParams = new Toolbar.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        toolbar.addView(inflate, layoutParams);
        View inflate2 = getLayoutInflater().inflate(R.layout.menu_add_user_view, toolbar.getRightMenuContainer(), false);
        toolbar.getRightMenuContainer().addView(inflate2);
        ViewExt.onClick(inflate2, new UserSearchClickAction());
        ((ViewPager) findCachedViewById(ViewIds.viewPager)).setOffscreenPageLimit(3);
        ViewPager viewPager = (ViewPager) findCachedViewById(ViewIds.viewPager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new ChatSessionPagerAdapter(supportFragmentManager));
        String[] strArr = {"消息", "好友"};
        tabView = new BadgeTabProvider(strArr);
        SmartTabLayout smartTabLayout = tabLayout;
        if (smartTabLayout != null) {
            smartTabLayout.setCustomTabView(tabView);
        }
        SmartTabLayout smartTabLayout2 = tabLayout;
        if (smartTabLayout2 != null) {
            smartTabLayout2.setViewPager((ViewPager) findCachedViewById(ViewIds.viewPager));
        }
        ViewPager viewPager2 = (ViewPager) findCachedViewById(ViewIds.viewPager);
        viewPager2.setCurrentItem(tabIndex);
        BadgeTabProvider provider = tabView;
        if (provider != null) {
            provider.setBadgeCount(0, IMManager.INSTANCE.getTotalUnreadCount());
        }
        initObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUnreadBadge();
    }

    public final class UserSearchClickAction extends Lambda implements Function1 {
        public UserSearchClickAction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            invoke((View) obj);
            return Unit.INSTANCE;
        }

        public final void invoke(View view) {
            UserSearchActivity.Companion.start(ChatSessionListActivity.this);
        }
    }

    public final class ChatSessionPagerAdapter extends FragmentPagerAdapter {
        public ChatSessionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return i == 0 ? new ChatSessionListFragment() : new FriendListFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return i == 0 ? "消息" : "好友";
        }
    }

    public static final class ChatSessionListCompanion {

            public ChatSessionListCompanion() {
        }

        public final String readTabIndexKey() {
            return ChatSessionListActivity.getTabIndexKey();
        }

        public ChatSessionListCompanion(DefaultConstructorMarker marker) {
            this();
        }


        public final void startFriendTab(Context context) {
            launchWithTab(context, 1);
        }

        public final void startMessageTab(Context context) {
            launchWithTab(context, 0);
        }

        public final void launchWithTab(Context context, int i) {
            Intent intent = new Intent(context, ChatSessionListActivity.class);
            intent.putExtra(ChatSessionListActivity.Companion.readTabIndexKey(), i);
            context.startActivity(intent);
        }
    }
}
