/*
 * setAnimPaths stores three asset paths, and start, playHitHead and playEatFail each parse one and
 * play it once over the still image. The callback set in the constructor is shared by all three,
 * so whichever animation ends shows the still image again. Until setAnimPaths runs, every play
 * call does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays the Mars head's SVGA animation (from assets) over its still image in the hurl-food game.
 * The still image is hidden while the animation shows and comes back when it ends or on stop.
 */
public final class HurlFoodAnimator {
    private final SVGAImageView animView;
    private final ImageView imageView;
    private String eatAnim;
    private String hitHeadAnim;
    private String eatFailAnim;

    public HurlFoodAnimator(SVGAImageView animView, ImageView imageView) {
        this.animView = animView;
        this.imageView = imageView;
        // Each animation plays once; the still image comes back when it ends.
        animView.setLoops(1);
        animView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

    public void setAnimPaths(String eatAnim, String hitHeadAnim, String eatFailAnim) {
        this.eatAnim = eatAnim;
        this.hitHeadAnim = hitHeadAnim;
        this.eatFailAnim = eatFailAnim;
    }

    public void start() {
        play(eatAnim);
    }

    public void playHitHead() {
        play(hitHeadAnim);
    }

    public void playEatFail() {
        play(eatFailAnim);
    }

    private void play(String path) {
        // With no path, nothing plays and visibility is left as it is.
        if (path == null) return;
        // The image is hidden only once a decoded animation is ready, in onComplete, so it never
        // vanishes while parsing.
        new SVGAParser(animView.getContext()).decodeFromAssets(path, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                imageView.setVisibility(View.INVISIBLE);
                animView.setVideoItem(videoItem);
                animView.startAnimation();
            }

            @Override
            public void onError() {
                // A failed parse makes sure the still image is shown.
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pausing keeps the still image hidden; only stop or the end of the animation shows it again.
     */
    public void pause() {
        animView.pauseAnimation();
    }

    public void stop() {
        animView.stopAnimation();
        imageView.setVisibility(View.VISIBLE);
    }
}
