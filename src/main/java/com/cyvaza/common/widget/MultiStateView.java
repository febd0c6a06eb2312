/*
 * Keeps four child views in one FrameLayout and makes exactly one VISIBLE, with the rest GONE,
 * according to viewState. The three state views are created and added in the constructor, before
 * inflation adds the layout's own children, which is how onFinishInflate can take the content to
 * be the first child that is none of them. Every change of a view or of the state ends in setView,
 * the only place that sets visibility.
 */
package com.cyvaza.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.cyvaza.common.R;

/**
 * Shows one of four states over the same place: the content (the child given in the layout),
 * loading, error or empty. The state views are inflated from msv_loading_view, msv_error_view and
 * msv_empty_view (or app:msv_emptyView) unless setViewForState gives others.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * Null until onFinishInflate finds a child or setViewForState supplies one. onFinishInflate
     * runs only when the view comes from XML, so an instance made in code has no content view
     * until then.
     */
    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;
    /**
     * Any int is accepted; a value outside 0..3 matches none of the checks in setView, so all four
     * views are hidden.
     */
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the parent, but not attached, gives the views FrameLayout layout
        // params from their own layout roots; they are added just below.
        loadingView = inflater.inflate(R.layout.msv_loading_view, this, false);
        errorView = inflater.inflate(R.layout.msv_error_view, this, false);
        // app:msv_emptyView gives a layout's own empty view (e.g. one with a button), else msv_empty_view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        emptyView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.msv_empty_view), this, false);
        a.recycle();
        addView(loadingView);
        addView(errorView);
        addView(emptyView);
        // The state is CONTENT and no content view exists yet, so this call only hides the three
        // state views.
        setView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child that is not a state view is the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != errorView && child != emptyView) {
                contentView = child;
                break;
            }
        }
        // Runs again now that the content is known, which makes it visible.
        setView();
    }

    @Nullable
    public View getContentView() {
        return contentView;
    }

    @Nullable
    public View getLoadingView() {
        return loadingView;
    }

    @Nullable
    public View getErrorView() {
        return errorView;
    }

    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Replaces the empty-state view with [view].
     */
    public void setEmptyView(View view) {
        // The old view is removed first so no stale empty view stays among the children. The new
        // view must not already have a parent, or addView throws.
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        addView(view);
        setView();
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        setView();
    }

    /**
     * Replaces the view of a state (VIEW_STATE_ERROR, VIEW_STATE_EMPTY, VIEW_STATE_LOADING) with
     * the given layout.
     */
    public void setViewForState(@LayoutRes int layoutRes, int state) {
        // The layout is inflated before the switch, so one that fails to inflate leaves the
        // current views in place.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        View old;
        switch (state) {
            case VIEW_STATE_ERROR:
                old = errorView;
                errorView = view;
                break;
            case VIEW_STATE_EMPTY:
                old = emptyView;
                emptyView = view;
                break;
            case VIEW_STATE_LOADING:
                old = loadingView;
                loadingView = view;
                break;
            // CONTENT and any unknown state land here, so setViewForState(res, 7) replaces the
            // content view.
            default:
                old = contentView;
                contentView = view;
                break;
        }
        if (old != null) {
            removeView(old);
        }
        // The new view is added last, so it draws above the other children.
        addView(view);
        setView();
    }

    public void showContent() {
        setViewState(VIEW_STATE_CONTENT);
    }

    public void showLoading() {
        setViewState(VIEW_STATE_LOADING);
    }

    public void showError() {
        setViewState(VIEW_STATE_ERROR);
    }

    public void showEmpty() {
        setViewState(VIEW_STATE_EMPTY);
    }

    /**
     * Shows the empty state with the given icon and tip; 0 or an empty text keeps what the empty
     * view shows.
     */
    public void showEmpty(@DrawableRes int iconRes, CharSequence tip) {
        // The ids empty_icon and empty_text are looked up inside the empty view, and a custom
        // empty view without them is shown as it is. The changes stay, so a later plain showEmpty
        // shows the same icon and tip.
        if (emptyView != null) {
            ImageView icon = emptyView.findViewById(R.id.empty_icon);
            if (icon != null && iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            TextView text = emptyView.findViewById(R.id.empty_text);
            if (text != null && !TextUtils.isEmpty(tip)) {
                text.setText(tip);
            }
        }
        showEmpty();
    }

    public void showEmptyWithTip(@DrawableRes int iconRes, CharSequence tip) {
        showEmpty(iconRes, tip);
    }

    public void showEmptyMessage(@DrawableRes int iconRes, CharSequence tip) {
        showEmpty(iconRes, tip);
    }

    private void setView() {
        // For example, ERROR leaves only errorView VISIBLE; GONE also takes the other views out of
        // layout.
        setVisible(contentView, viewState == VIEW_STATE_CONTENT);
        setVisible(loadingView, viewState == VIEW_STATE_LOADING);
        setVisible(errorView, viewState == VIEW_STATE_ERROR);
        setVisible(emptyView, viewState == VIEW_STATE_EMPTY);
    }

    private static void setVisible(@Nullable View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
