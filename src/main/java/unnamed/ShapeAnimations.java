/*
 * Pairs each Mask in a list with two animations built up front, one from its mask path and one
 * from its opacity, each obtained through createAnimation.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeAnimations {

    public final List<Mask> keyframes;
    public final List<AnimatableValue<ShapePath, Path>> pathAnimations;
    public final List<AnimatableValue<Integer, Integer>> intAnimations;

    /**
     * Position i in both animation lists belongs to keyframes.get(i). The list is stored, not
     * copied, so masks added to it later get no animations.
     */
    public ShapeAnimations(List<Mask> keyframes) {
        this.keyframes = keyframes;
        pathAnimations = new ArrayList<>(keyframes.size());
        intAnimations = new ArrayList<>(keyframes.size());
        for (int i = 0; i < keyframes.size(); i++) {
            pathAnimations.add(keyframes.get(i).getMaskPath().createAnimation());
            intAnimations.add(keyframes.get(i).getOpacity().createAnimation());
        }
    }

    public List<AnimatableValue<ShapePath, Path>> getPathAnimations() {
        return pathAnimations;
    }

    public List<Mask> getKeyframes() {
        return keyframes;
    }

    public List<AnimatableValue<Integer, Integer>> getIntAnimations() {
        return intAnimations;
    }
}
