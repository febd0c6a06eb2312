/*
 * Builds a dress-up screen with a robot preview at the top, a two-page pager with matching tabs,
 * and a save button whose labels follow the selected page. initView must run first: it creates
 * dressView and actionView, and updateNav and updateBackpack then pass data to them, skipping any
 * view that is still null. View lookups go through getCachedView, which keeps each findViewById
 * result in a lazily created map.
 */
package com.cyvaza.aichat.ui.activity.dressup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyvaza.aichat.data.bo.dressup.DressUpBackpackBo;
import com.cyvaza.aichat.data.bo.dressup.DressUpNavBo;
import com.cyvaza.aichat.data.bo.robot.RobotBo;
import com.cyvaza.common.base.BaseVMActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wetoo.aichat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.DressUpActionView;
import unnamed.DressUpShowView;
import unnamed.BaseView;
import unnamed.IdRes;
import unnamed.RobotRenderer;
import unnamed.RobotViewFactory;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.RoomManagePagerAdapter;
import unnamed.ViewExtKt;

public final class DressUpActivity extends BaseVMActivity<BaseView, DressUpViewModel> {

    /**
     * Intent extra that initView reads to pick the first page; when it is absent the default 0
     * opens the dress page.
     */
    public static final String TAB_INDEX_KEY = "tabIndex";

    public DressUpShowView dressView;

    public DressUpActionView actionView;


    public int tabIndex;


    /**
     * DressUpViewModel of this version holds no load (no nav/backpack request), so nothing calls
     * updateNav or updateBackpack.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * The show list goes to the dress page and the action list to the action page, so each tab
     * gets only its own entries.
     */
    public void updateNav(DressUpNavBo navBo) {
        if (null != dressView) {
            dressView.setDressUpTabs(navBo.getShowList());
        }

        if (null != actionView) {
            actionView.setDressUpTabs(navBo.getActionList());
        }
    }

    /**
     * Both pages receive the same backpack list.
     */
    public void updateBackpack(List<DressUpBackpackBo> backpackList) {
        if (dressView != null) {
            dressView.setBackpackList(backpackList);
        }

        if (actionView != null) {
            actionView.setBackpackList(backpackList);
        }
    }

    public HashMap viewCache;
    /**
     * A null lookup result is stored, but get then returns null again, so an id with no view is
     * searched on every call rather than cached.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cacheView = (View) viewCache.get(viewId);
        if (cacheView == null) {
            cacheView = findViewById(viewId);
            viewCache.put(viewId, cacheView);
        }
        return cacheView;
    }

    @Override
    public void initView() {
        tabIndex = getIntent().getIntExtra(TAB_INDEX_KEY, 0);

        // Of this object only the height is read below, to size the preview container.
        RobotBo bo = new RobotBo(1200f, 663f, -446.05f, 1.56f, 0.0f, 0.0f);

        FrameLayout head_layout = (FrameLayout) getCachedView(IdRes.robotViewContainer);
        ViewGroup.LayoutParams params = head_layout.getLayoutParams();
        int wl = ScreenUtils.getScreenWidth();
        // Adding 0.5 before the int cast rounds a positive height to the nearest pixel, e.g. 663.4
        // becomes 663 and 663.6 becomes 664.
        int hl = (int) (bo.getHeight() + 0.5);
        params.height = hl;
        head_layout.setLayoutParams(params);
        // -1 is MATCH_PARENT, so the robot view fills the container and is centered in it.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -1);
        params1.gravity = Gravity.CENTER;
        // The renderer gets the screen width and the same rounded height given to the container,
        // so the drawing matches its area.
        RobotRenderer renderer = new RobotRenderer(wl, hl);
        View robotView = RobotViewFactory.INSTANCE.createRobotView(this, renderer, true, true);
        ((FrameLayout) getCachedView(IdRes.robotViewContainer)).addView(robotView, params1);
        // Tapping the preview redraws it; the lambda returns Unit because click takes a Kotlin
        // function.
        ViewExtKt.click(((FrameLayout) getCachedView(IdRes.robotViewContainer)), (robotContainerView) -> {
            renderer.refresh();
            return Unit.INSTANCE;
        });

        // Title order must match the order views are added below, since onPageSelected treats
        // position 0 as the dress page.
        String[] tabs = new String[] {
            "装扮",
            "动作"
        };
        List<View> views = new ArrayList<>();
        dressView = new DressUpShowView(this);
        actionView = new DressUpActionView(this);
        views.add(dressView);
        views.add(actionView);

        RoomManagePagerAdapter adapter = new RoomManagePagerAdapter(views, tabs);

        ViewPager typeViewPager = (ViewPager) getCachedView(IdRes.typeViewPager);
        typeViewPager.setAdapter(adapter);

        SmartTabLayout typeTabLayout = (SmartTabLayout) getCachedView(IdRes.typeTabLayout);
        typeTabLayout.setViewPager((ViewPager) getCachedView(IdRes.typeViewPager));
        ((ViewPager) getCachedView(IdRes.typeViewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 shows the save-dress labels and any other position the
                // greeting-action labels.
                if (position == 0) {
                    ((TextView) getCachedView(IdRes.btnSave)).setText(R.string.save_dress_up);
                    ((TextView) getCachedView(IdRes.btnSaveTip)).setText(R.string.save_dress_up_tip);
                } else {
                    ((TextView) getCachedView(IdRes.btnSave)).setText(R.string.set_greet_action);
                    ((TextView) getCachedView(IdRes.btnSaveTip)).setText(R.string.set_greet_action_tip);
                }
            }
        });

        // Called after the listener is registered, so a page change made here also updates the
        // button labels.
        typeViewPager.setCurrentItem(tabIndex);
        // Saving shows the button's current label as a toast and refreshes the preview.
        ViewExtKt.click(((TextView) getCachedView(IdRes.btnSave)), (view) -> {
            ToastUtils.show(((TextView) getCachedView(IdRes.btnSave)).getText().toString());
            renderer.refresh();
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_dress_up;
    }

    @Override
    public Class<DressUpViewModel> getViewModelClass() {
        return DressUpViewModel.class;
    }

    /**
     * Has no members; the static block creates an instance and keeps no reference to it.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new DressUpActivity.Companion(null);
    }
}
