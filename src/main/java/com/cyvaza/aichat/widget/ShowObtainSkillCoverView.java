/*
 * Shows a freshly obtained skill: its icon and name on a cover, animated into view. setData fills
 * the icon and name from a SkillBo, and startAnimations then scales and fades the four views in at
 * once. The cover background takes 200ms, the title and name 700ms, and the icon 800ms. The icon
 * uses a bounce that overshoots to 1.3 and back to 1. When the bounce finishes, obtained becomes
 * true, which callers read through isObtained.
 */
package com.cyvaza.aichat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.task.SkillBo;
import com.wetoo.aichat.R;

import java.util.HashMap;

import unnamed.ImageLoaderUtils;
import unnamed.ViewIds;

public final class ShowObtainSkillCoverView extends FrameLayout {

  /**
   * Set to true only by the icon bounce's end listener, and never set back to false here.
   */
  public boolean obtained;

  public HashMap viewCache;

  public ShowObtainSkillCoverView(final Context context, final AttributeSet set) {
    super(context, set);
    LayoutInflater.from(context).inflate(R.layout.view_show_obtain_skill_cover_layout, this);
  }

  /**
   * Plays scale 0 to 1.3 to 1 on both axes together with a fade-in; each phase takes half of n.
   * For example, n=800 gives 400ms to grow past full size and 400ms to settle.
   */
  public final AnimatorSet createBounceAnimator(final View view, final long n) {
    final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.0f, 1.3f, 1.0f });
    final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.0f, 1.3f, 1.0f });
    final ObjectAnimator alphaAnimator = this.createAlphaAnimator(view);
    final AnimatorSet set = new AnimatorSet();
    set.addListener(new Animator.AnimatorListener() {
      public void onAnimationCancel(final Animator animator) {
      }

      // Android also calls onAnimationEnd after a cancel, so obtained becomes true even when the
      // bounce is cut short.
      public void onAnimationEnd(final Animator animator) {
        obtained = true;
      }

      public void onAnimationRepeat(final Animator animator) {
      }

      public void onAnimationStart(final Animator animator) {
      }
    });
    set.playTogether(new Animator[] { alphaAnimator, ofFloat, ofFloat2 });
    // setDuration on the set overrides each child's own duration, so the alpha, scaleX and scaleY
    // animators all run for n.
    set.setDuration(n);
    return set;
  }

  /**
   * Grows the view from nothing to full size while it fades in, with no overshoot.
   */
  public final AnimatorSet createShowAnimator(final View view, final long n) {
    final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.0f, 1.0f });
    final ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.0f, 1.0f });
    final ObjectAnimator alphaAnimator = this.createAlphaAnimator(view);
    final AnimatorSet set = new AnimatorSet();
    set.playTogether(new Animator[] { alphaAnimator, ofFloat, ofFloat2 });
    set.setDuration(n);
    return set;
  }

  public final ObjectAnimator createAlphaAnimator(final View view) {
    final ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "alpha", new float[] { 0.0f, 1.0f });
    return ofFloat;
  }

  /**
   * Memoizes view lookups by id in viewCache; a null result is stored but looked up again on the
   * next call.
   */
  public View findCachedView(final int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    final HashMap viewCache = this.viewCache;
    final Integer value = i;
    View view;
    if ((view = (View)viewCache.get((Object)value)) == null) {
      view = this.findViewById(i);
      viewCache.put((Object)value, (Object)view);
    }
    return view;
  }

  public final boolean isObtained() {
    return this.obtained;
  }

  public final void setData(final SkillBo skillBo) {
    final ImageView skillIconIv = (ImageView)this.findCachedView(ViewIds.skillIconIv);
    // The 0 is passed to ImageLoaderUtils as its third argument.
    ImageLoaderUtils.loadImage(skillIconIv, skillBo.getIconUrl(), 0);
    final TextView skillNameTv = (TextView)this.findCachedView(ViewIds.skillNameTv);
    skillNameTv.setText((CharSequence)skillBo.getName());
  }

  /**
   * All four animators start in the same frame and differ only in duration, so the icon is the
   * last to settle and its end marks the skill as obtained.
   */
  public final void startAnimations() {
    final ImageView coverBgView = (ImageView)this.findCachedView(R.id.coverBgView);
    this.createShowAnimator((View)coverBgView, 200L).start();
    final TextView skillTitleTv = (TextView)this.findCachedView(ViewIds.skillTitleTv);
    this.createShowAnimator((View)skillTitleTv, 700L).start();
    final TextView skillNameTv = (TextView)this.findCachedView(ViewIds.skillNameTv);
    this.createShowAnimator((View)skillNameTv, 700L).start();
    final ImageView skillIconIv = (ImageView)this.findCachedView(ViewIds.skillIconIv);
    this.createBounceAnimator((View)skillIconIv, 800L).start();
  }
}
