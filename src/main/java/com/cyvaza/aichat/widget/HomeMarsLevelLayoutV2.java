/*
 * Home-screen level panel showing level text, level name, progress and a red dot. setData fills
 * the text and progress from a MarsInfoBo. levelObserver toggles the dot; it is registered on
 * MarsStatNumSp's live data on attach and removed on detach. Tapping the level info area opens the
 * task level screen through HomeMarsLevelLayoutV2$LevelInfoClickHandler.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo;
import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo;
import com.cyvaza.aichat.data.sp.MarsStatNumSp;
import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.IdRes;
import unnamed.ViewExtKt;

public final class HomeMarsLevelLayoutV2 extends FrameLayout {
    public HashMap viewCache;
    /**
     * Ignores the emitted value and reads the count from MarsStatNumSp, so the dot shows for any
     * count above zero and hides for zero or less.
     */
    public final Observer<MarsStatNumBo> levelObserver = new Observer<MarsStatNumBo>() {
        @Override
        public final void onChanged(MarsStatNumBo bo) {
            if (MarsStatNumSp.INSTANCE.getLevelRelevantNum() > 0) {
                HomeMarsLevelLayoutV2.this.showRedDot();
            } else {
                HomeMarsLevelLayoutV2.this.hideRedDot();
            }
        }
    };

    public HomeMarsLevelLayoutV2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        View.inflate(context, R.layout.home_mars_level_layout_v2, this);
        ViewExtKt.setOnClick((LinearLayout) findViewCached(IdRes.levelInfoLayout), new HomeMarsLevelLayoutV2$LevelInfoClickHandler(context));
    }

    public HomeMarsLevelLayoutV2(Context context, AttributeSet attributeSet, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask marks attributeSet as defaulted and passes null in its place.
        this(context, (i2 & 2) != 0 ? null : attributeSet);
    }

    public View findViewCached(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    public final void hideRedDot() {
        ImageView imageView = (ImageView) findViewCached(IdRes.redDotIv);
        ViewExtKt.hide(imageView);
    }

    public final void showRedDot() {
        ImageView imageView = (ImageView) findViewCached(IdRes.redDotIv);
        ViewExtKt.show(imageView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // observeForever has no lifecycle owner to unregister it, so the removal in
        // onDetachedFromWindow is what stops updates; the two calls must stay paired.
        MarsStatNumSp.INSTANCE.getMarsStatLiveData().observeForever(this.levelObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MarsStatNumSp.INSTANCE.getMarsStatLiveData().removeObserver(this.levelObserver);
    }

    /**
     * A null info clears only the level text; progress and level name keep their previous values.
     * Non-null info sets progress from its level number.
     */
    public final void setData(MarsInfoBo marsInfoBo) {
        TextView textView = (TextView) findViewCached(IdRes.levelText);
        textView.setText(marsInfoBo != null ? marsInfoBo.getLevelNameText() : null);
        if (marsInfoBo != null) {
            ((HomeLevelProgressView) findViewCached(IdRes.levelProgress)).setProgress(marsInfoBo.getLevel().getNum());
            TextView textView2 = (TextView) findViewCached(IdRes.levelName);
            textView2.setText(marsInfoBo.getMarsLevelName());
        }
    }
}
