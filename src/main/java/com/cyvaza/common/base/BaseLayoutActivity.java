package com.cyvaza.common.base;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyvaza.common.R;
import com.cyvaza.common.widget.CustomToolbar;
import com.cyvaza.common.widget.MultiStateView;

/**
 * Screen base that lays the subclass layout (getContentLayoutId) under a title bar and inside a
 * MultiStateView, then runs initView, initListeners and initData.
 */
public abstract class BaseLayoutActivity extends BaseActivity {

    private CustomToolbar toolbar;
    private MultiStateView multiStateView;
    private FrameLayout containerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(hasToolbar() ? R.layout.base_toolbar_container : R.layout.base_container);
        toolbar = findViewById(R.id.toolbar);
        multiStateView = findViewById(R.id.multi_state_view);
        containerLayout = findViewById(R.id.container_layout);
        if (toolbar != null) {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            toolbar.setTitle(getTitle());
        }
        getWindow().setBackgroundDrawable(getBackgroundDrawable());
        int contentId = getContentLayoutId();
        if (contentId > 0) {
            View content = getLayoutInflater().inflate(contentId, containerLayout, false);
            containerLayout.addView(content);
        }
        initView();
        initListeners();
        initData(savedInstanceState);
    }

    /**
     * Layout of the screen's own views, placed in container_layout; 0 for none.
     */
    public abstract int getContentLayoutId();

    public boolean hasToolbar() {
        return true;
    }

    /**
     * Window background of the screen; null for none.
     */
    @Nullable
    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(ContextCompat.getColor(this, R.color.common_page_bg));
    }

    public void applyEnterAnimation() {
    }

    public void applyExitAnimation() {
    }

    public void initView() {
    }

    public void initListeners() {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    public CustomToolbar getToolbar() {
        return toolbar;
    }

    @Nullable
    public MultiStateView getMultiStateView() {
        return multiStateView;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void showContentState() {
        if (multiStateView != null) {
            multiStateView.showContent();
        }
    }

    public void showLoadingState() {
        if (multiStateView != null) {
            multiStateView.showLoading();
        }
    }

    public void showErrorState() {
        if (multiStateView != null) {
            multiStateView.showError();
        }
    }

    /**
     * No network is shown with the error view, whose click retries.
     */
    public void showNoNetworkState() {
        showErrorState();
    }

    public void showEmptyState() {
        if (multiStateView != null) {
            multiStateView.showEmpty();
        }
    }

    public void showEmptyState(int iconRes) {
        showEmptyStateWithText(iconRes, null);
    }

    public void showEmptyStateWithText(int iconRes, CharSequence text) {
        if (multiStateView != null) {
            multiStateView.showEmpty(iconRes, text);
        }
    }

    public void setEmptyLayout(int layoutRes) {
        if (multiStateView != null) {
            multiStateView.setViewForState(layoutRes, MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    public void setErrorLayout(int layoutRes) {
        if (multiStateView != null) {
            multiStateView.setViewForState(layoutRes, MultiStateView.VIEW_STATE_ERROR);
        }
    }
}
