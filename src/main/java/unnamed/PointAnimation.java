/*
 * Passes PointF keyframes up to KeyframeAnimation; each createAnimation call builds a new
 * PointKeyframeAnimator over the inherited keyframes field.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointAnimation extends KeyframeAnimation<PointF, PointF> {
    public PointAnimation(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override public AnimatableValue<PointF, PointF> createAnimation() {
        return new PointKeyframeAnimator(keyframes);
    }
}
