/*
 * A frame layout that shows a character head: a hand image, a still image and SVGA eat, hit-head
 * and eat-fail animations. Each is chosen by gender (pink or blue) and by one of four level
 * stages, both read from MarsInfoSp. The constructor inflates the layout, wraps the animation view
 * and image in a HurlFoodAnimator, and calls refreshAnim. The play, pause and stop methods all
 * delegate to that animator. Stored info is read only when refreshAnim runs, so later changes
 * appear only after it is called again.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo;
import com.cyvaza.aichat.data.bo.mars.MarsInfoLevelBo;
import com.cyvaza.aichat.data.sp.MarsInfoSp;
import com.opensource.svgaplayer.SVGAImageView;
import com.wetoo.aichat.R;

import java.util.HashMap;

import unnamed.HurlFoodAnimator;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ViewIds;

public final class HurlFoodMarsHeadView extends FrameLayout {
    /**
     * The icon arrays and the animation path arrays below are parallel, each with four entries
     * indexed by getMarsLevel (0 to 3).
     */
    public final Integer[] blueIcons = {Integer.valueOf((int) R.drawable.img_enen_blue_younian), Integer.valueOf((int) R.drawable.img_enen_blue_fayu), Integer.valueOf((int) R.drawable.img_enen_blue_chengzhang), Integer.valueOf((int) R.drawable.img_enen_blue_chengshu)};
    public final Integer[] pinkIcons = {Integer.valueOf((int) R.drawable.img_enen_pink_younian), Integer.valueOf((int) R.drawable.img_enen_pink_fayu), Integer.valueOf((int) R.drawable.img_enen_pink_chengzhang), Integer.valueOf((int) R.drawable.img_enen_pink_chengshu)};
    public final int blueHandRes;
    public final int pinkHandRes;
    public HurlFoodAnimator animator;
    public final String[] eatAnimBlue;
    public final String[] eatAnimPink;
    public final String[] eatFailAnimBlue;
    public final String[] eatFailAnimPink;
    public final String[] hitHeadAnimBlue;
    public final String[] hitHeadAnimPink;
    /**
     * Lazily created map from view id to view, used by findCachedView.
     */
    public HashMap viewCache;
    public HurlFoodMarsHeadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // attrs is required here; passing null throws, even though the default-argument
        // constructors elsewhere in this package allow a null attribute set.
        Intrinsics.checkNotNullParameter(attributeSet, "attrs");
        this.blueHandRes = R.drawable.img_enen_hand_blue;
        this.pinkHandRes = R.drawable.img_enen_hand_pink;
        // Blue paths use the odd folders and pink paths the even ones, so the same level index
        // picks the matching asset in each set.
        this.eatAnimBlue = new String[]{"ms/01/eat.svga", "ms/03/eat.svga", "ms/05/eat.svga", "ms/07/eat.svga"};
        this.eatAnimPink = new String[]{"ms/02/eat.svga", "ms/04/eat.svga", "ms/06/eat.svga", "ms/08/eat.svga"};
        this.eatFailAnimBlue = new String[]{"ms/01/eat_fail.svga", "ms/03/eat_fail.svga", "ms/05/eat_fail.svga", "ms/07/eat_fail.svga"};
        this.eatFailAnimPink = new String[]{"ms/02/eat_fail.svga", "ms/04/eat_fail.svga", "ms/06/eat_fail.svga", "ms/08/eat_fail.svga"};
        this.hitHeadAnimBlue = new String[]{"ms/01/hit_head.svga", "ms/03/hit_head.svga", "ms/05/hit_head.svga", "ms/07/hit_head.svga"};
        this.hitHeadAnimPink = new String[]{"ms/02/hit_head.svga", "ms/04/hit_head.svga", "ms/06/hit_head.svga", "ms/08/hit_head.svga"};
        View.inflate(context, R.layout.hurl_food_mars_head_view, this);
        SVGAImageView sVGAImageView = (SVGAImageView) findCachedView(ViewIds.hurlFoodAnim);
        Intrinsics.checkNotNullExpressionValue(sVGAImageView, "hurlFoodAnim");
        ImageView imageView = (ImageView) findCachedView(ViewIds.hurlFoodImage);
        Intrinsics.checkNotNullExpressionValue(imageView, "hurlFoodImage");
        this.animator = new HurlFoodAnimator(sVGAImageView, imageView);
        refreshAnim();
    }
    /**
     * Maps the stored level number to a stage index: 70 and above gives 3, 40–69 gives 2, 20–39
     * gives 1, and anything lower, including negative values, gives 0. For example, 45 yields 2.
     * Missing info or a missing level counts as 0, so the result always stays within the
     * four-entry arrays.
     */
    private final int getMarsLevel() {
        int num;
        MarsInfoBo marsInfo = MarsInfoSp.INSTANCE.getMarsInfo();
        int levelNum = 0;
        if (marsInfo != null) {
            MarsInfoLevelBo level = marsInfo.getLevel();
            if (level != null) {
                num = level.getNum();
            } else {
                num = 0;
            }
            levelNum = num;
        }
        if (levelNum >= 70) {
            return 3;
        }
        if (levelNum >= 40) {
            return 2;
        }
        return levelNum >= 20 ? 1 : 0;
    }
    /**
     * Caches findViewById results by id. A null lookup is stored, but because get then returns
     * null, the lookup is retried on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
    public final int getMarsHandRes() {
        return isFemale() ? this.pinkHandRes : this.blueHandRes;
    }
    /**
     * Only gender value 2 selects the pink set; a missing MarsInfo or any other value falls back
     * to blue.
     */
    public final boolean isFemale() {
        int i;
        MarsInfoBo marsInfo = MarsInfoSp.INSTANCE.getMarsInfo();
        if (marsInfo != null) {
            i = marsInfo.getGender();
        } else {
            i = 0;
        }
        return i == 2;
    }
    public final void pauseAnim() {
        HurlFoodAnimator animator = this.animator;
        if (animator != null) {
            animator.pause();
        }
    }
    /**
     * Sets the hand, the still image and all three animation paths from the same level and gender,
     * so the visuals stay consistent with each other.
     */
    public final void refreshAnim() {
        int marsLevel = getMarsLevel();
        ((ImageView) findCachedView(ViewIds.hurlFoodHand)).setImageResource(getMarsHandRes());
        if (isFemale()) {
            ((ImageView) findCachedView(ViewIds.hurlFoodImage)).setImageResource(this.pinkIcons[marsLevel].intValue());
            HurlFoodAnimator animator = this.animator;
            if (animator != null) {
                animator.setAnimPaths(this.eatAnimPink[marsLevel], this.hitHeadAnimPink[marsLevel], this.eatFailAnimPink[marsLevel]);
                return;
            }
            return;
        }
        ((ImageView) findCachedView(ViewIds.hurlFoodImage)).setImageResource(this.blueIcons[marsLevel].intValue());
        HurlFoodAnimator animator2 = this.animator;
        if (animator2 != null) {
            animator2.setAnimPaths(this.eatAnimBlue[marsLevel], this.hitHeadAnimBlue[marsLevel], this.eatFailAnimBlue[marsLevel]);
        }
    }
    /**
     * The text view is looked up through the cache, so repeated calls do not search the hierarchy
     * again.
     */
    public final void setMarsText(String str) {
        TextView textView = (TextView) findCachedView(ViewIds.tvTipText);
        Intrinsics.checkNotNullExpressionValue(textView, "tvTipText");
        textView.setText(str);
    }
    public final void playEatAnim() {
        HurlFoodAnimator animator = this.animator;
        if (animator != null) {
            animator.start();
        }
    }
    public final void playHitHeadAnim() {
        HurlFoodAnimator animator = this.animator;
        if (animator != null) {
            animator.playHitHead();
        }
    }
    /**
     * A food that fell without being eaten plays the eat-fail animation.
     */
    public final void playDropAnim() {
        HurlFoodAnimator animator = this.animator;
        if (animator != null) {
            animator.playEatFail();
        }
    }
    /**
     * At rest the head shows its still image; no animation runs.
     */
    public final void startIdleAnim() {
        stopAnim();
    }
    public final void stopAnim() {
        HurlFoodAnimator animator = this.animator;
        if (animator != null) {
            animator.stop();
        }
    }
}
