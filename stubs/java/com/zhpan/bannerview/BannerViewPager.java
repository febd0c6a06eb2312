// Stand-in for zhpan BannerViewPager 3.x (com.zhpan.bannerview, not served): a ViewPager2 banner that shows the
// pages of a BaseBannerAdapter, loops through them (canLoop) and turns them every `interval` ms while
// auto-playing (started/stopped with the view, the Lifecycle given, or startLoop/stopLoop). A dot indicator
// follows the page: the IndicatorView given, else one of its own at the bottom. Page change callbacks get list
// positions. PAGE_STYLE_MULTI_PAGE_SCALE shows a slice of the pages beside the current one, scaled down.
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;
    private static final float SCALE = 0.85f;

    private final ViewPager2 viewPager;
    private final IndicatorView ownIndicator;
    private final List<ViewPager2.OnPageChangeCallback> callbacks = new ArrayList<>();
    private IndicatorView indicatorView;
    private BaseBannerAdapter<T> adapter;
    private boolean canLoop = true;
    private boolean autoPlay = true;
    private int interval = 3000;
    private int scrollDuration;
    private int pageStyle;
    private int pageMargin;
    private int[] sliderColors;
    private int sliderGap = -1;
    private boolean looping;

    /**
     * The timer keeps turning pages while the user holds the pager, because this stub watches no
     * touches; the library stops auto-play on touch down and starts it again on release.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || !adapter.isLooping()) return;
            scrollToNext();
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ownIndicator = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        addView(ownIndicator, lp);
        indicatorView = ownIndicator;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (adapter == null || adapter.getListSize() == 0) return;
                int real = adapter.getRealPosition(position);
                for (ViewPager2.OnPageChangeCallback callback : callbacks) {
                    callback.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (adapter == null || adapter.getListSize() == 0) return;
                int real = adapter.getRealPosition(position);
                // Only the selected position reaches the indicator here, so its dot jumps once the
                // page settles; the library also passes scroll offsets so the slider moves along
                // with the drag.
                indicatorView.onPageSelected(real);
                for (ViewPager2.OnPageChangeCallback callback : callbacks) callback.onPageSelected(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPager2.OnPageChangeCallback callback : callbacks) callback.onPageScrollStateChanged(state);
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setIndicatorView(IndicatorView indicatorView) {
        this.indicatorView = indicatorView;
        ownIndicator.setVisibility(GONE);
        return this;
    }

    /** The visibility of the banner's own indicator. */
    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        if (indicatorView == ownIndicator) ownIndicator.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        sliderColors = new int[]{normalColor, checkedColor};
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        return this;
    }

    /** A banner that does not loop does not auto-play either. */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (!canLoop) autoPlay = false;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) startLoop();
            else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
        });
        return this;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    /** Applies the settings and shows the adapter's pages (none until refreshData). */
    public void create() {
        adapter.canLoop = canLoop;
        if (sliderColors != null) indicatorView.setSliderColor(sliderColors[0], sliderColors[1]);
        if (sliderGap >= 0) indicatorView.setSliderGap(sliderGap);
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (pageMargin > 0) transformer.addTransformer(new MarginPageTransformer(pageMargin));
        if (pageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
            RecyclerView pages = (RecyclerView) viewPager.getChildAt(0);
            pages.setPadding(2 * pageMargin, 0, 2 * pageMargin, 0);
            pages.setClipToPadding(false);
            transformer.addTransformer((page, position) -> {
                float scale = 1 - (1 - SCALE) * Math.min(Math.abs(position), 1f);
                page.setScaleX(scale);
                page.setScaleY(scale);
            });
        }
        viewPager.setPageTransformer(transformer);
        viewPager.setAdapter(adapter);
        showFirstPage();
    }

    public void refreshData(List<T> list) {
        stopLoop();
        adapter.setData(list);
        showFirstPage();
        startLoop();
    }

    private void showFirstPage() {
        int size = adapter.getListSize();
        indicatorView.setPageSize(size);
        indicatorView.onPageSelected(0);
        if (size > 0) viewPager.setCurrentItem(adapter.isLooping() ? size * (BaseBannerAdapter.LOOP_COUNT / 2) : 0, false);
    }

    public int getCurrentItem() {
        return adapter == null ? 0 : adapter.getRealPosition(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        int current = viewPager.getCurrentItem();
        viewPager.setCurrentItem(current - adapter.getRealPosition(current) + item, true);
    }

    public void startLoop() {
        if (looping || !autoPlay || adapter == null || !adapter.isLooping()) return;
        looping = true;
        postDelayed(turnPage, interval);
    }

    public void stopLoop() {
        looping = false;
        removeCallbacks(turnPage);
    }

    /** One page on, dragged over scrollDuration ms when one is set. */
    private void scrollToNext() {
        int width = viewPager.getWidth();
        if (scrollDuration <= 0 || width == 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(scrollDuration);
        final int[] dragged = {0};
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            viewPager.fakeDragBy(-(value - dragged[0]));
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewPager.endFakeDrag();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
