package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays the Mars head's SVGA animation (from assets) over its still image in the hurl-food game.
 * The still image is hidden while the animation shows and comes back on stop.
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
    }

    public void setAnimPaths(String eatAnim, String hitHeadAnim, String eatFailAnim) {
        this.eatAnim = eatAnim;
        this.hitHeadAnim = hitHeadAnim;
        this.eatFailAnim = eatFailAnim;
    }

    public void start() {
        if (eatAnim == null) return;
        new SVGAParser(animView.getContext()).decodeFromAssets(eatAnim, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                imageView.setVisibility(View.INVISIBLE);
                animView.setVideoItem(videoItem);
                animView.startAnimation();
            }

            @Override
            public void onError() {
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void pause() {
        animView.pauseAnimation();
    }

    public void stop() {
        animView.stopAnimation();
        imageView.setVisibility(View.VISIBLE);
    }
}
