// Stand-in for SVGAPlayer-Android (not served): an ImageView that plays an SVGAVideoEntity frame by frame at the
// movie's frame rate, for `loops` rounds (0 = endless), reporting steps, repeats, pause and finish to its
// SVGACallback. From a layout: app:source (an asset name or URL) is decoded and, unless app:autoPlay="false",
// played; app:loopCount sets the loops.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Of the layout attributes, only loopCount, source and autoPlay are read; the library's
 * clearsAfterStop and fillMode attributes have no effect, and playback always runs forward over
 * the whole movie, with no frame range or reverse play.
 */
public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private ValueAnimator animator;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null) return;
        String resAuto = "http://schemas.android.com/apk/res-auto";
        loops = attrs.getAttributeIntValue(resAuto, "loopCount", 0);
        String source = attrs.getAttributeValue(resAuto, "source");
        boolean autoPlay = attrs.getAttributeBooleanValue(resAuto, "autoPlay", true);
        if (source == null) return;
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                setVideoItem(videoItem);
                if (autoPlay) startAnimation();
            }

            @Override
            public void onError() {
            }
        };
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                new SVGAParser(context).decodeFromURL(new URL(source), completion);
            } catch (MalformedURLException ignored) {
            }
        } else {
            new SVGAParser(context).decodeFromAssets(source, completion);
        }
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        play(0);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        cancelAnimator();
        drawable.setCurrentFrame(frame);
        if (andPlay) play(frame);
    }

    public void pauseAnimation() {
        cancelAnimator();
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        cancelAnimator();
        SVGADrawable drawable = svgaDrawable();
        if (clear && drawable != null) drawable.setCleared(true);
    }

    private void play(int fromFrame) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        cancelAnimator();
        SVGAVideoEntity video = drawable.getVideoItem();
        final int frames = Math.max(video.getFrames(), 1);
        int start = Math.max(0, Math.min(fromFrame, frames - 1));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, frames - 1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration((long) ((frames - start) * 1000.0 / Math.max(video.getFPS(), 1)));
        valueAnimator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        valueAnimator.addUpdateListener(animation -> {
            int frame = (int) animation.getAnimatedValue();
            drawable.setCurrentFrame(frame);
            if (callback != null) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (callback != null) callback.onRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                animating = false;
                animator = null;
                if (clearsAfterStop) drawable.setCleared(true);
                if (callback != null) callback.onFinished();
            }
        });
        animator = valueAnimator;
        animating = true;
        drawable.setCurrentFrame(start);
        valueAnimator.start();
    }

    private void cancelAnimator() {
        animating = false;
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimator();
    }
}
