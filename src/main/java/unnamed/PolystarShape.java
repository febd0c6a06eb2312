/*
 * Holds the animatable properties of a star or polygon shape, all fixed at construction, and turns
 * them into drawable content. The getters return the stored references unchanged. PolystarType
 * maps numeric codes to the two variants.
 */
package unnamed;

import android.graphics.PointF;

public class PolystarShape implements ContentModel {
    public final String name;
    public final PolystarType type;
    public final AnimatableValue points;
    public final AnimatablePointValue<PointF, PointF> position;
    public final AnimatableValue rotation;
    public final AnimatableValue outerRadius;
    public final AnimatableValue outerRoundedness;
    public final AnimatableValue innerRadius;
    public final AnimatableValue innerRoundedness;
    /**
     * Stored as given and exposed through isHidden.
     */
    public final boolean hidden;

    public PolystarShape(String name, PolystarType type, AnimatableValue points, AnimatablePointValue<PointF, PointF> position, AnimatableValue rotation, AnimatableValue outerRadius, AnimatableValue outerRoundedness, AnimatableValue innerRadius, AnimatableValue innerRoundedness, boolean hidden) {
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.outerRadius = outerRadius;
        this.outerRoundedness = outerRoundedness;
        this.innerRadius = innerRadius;
        this.innerRoundedness = innerRoundedness;
        this.hidden = hidden;
    }

    public AnimatableValue getOuterRadius() {
        return this.outerRadius;
    }

    public AnimatableValue getInnerRadius() {
        return this.innerRadius;
    }

    public AnimatableValue getOuterRoundedness() {
        return this.outerRoundedness;
    }

    public AnimatableValue getInnerRoundedness() {
        return this.innerRoundedness;
    }

    public String getName() {
        return this.name;
    }

    public AnimatablePointValue<PointF, PointF> getPosition() {
        return this.position;
    }

    public AnimatableValue getRotation() {
        return this.rotation;
    }

    public AnimatableValue getPoints() {
        return this.points;
    }

    public PolystarType getType() {
        return this.type;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public Content createContent(LottieDrawable lottieDrawable, BaseLayer layer) {
        return new PolystarContent(lottieDrawable, layer, this);
    }

    /**
     * Numeric codes: 1 is STAR and 2 is POLYGON.
     */
    public enum PolystarType {
        STAR(1),
        POLYGON(2);

        public final int value;

        PolystarType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; an unknown code such as 0 or 3 returns null, so
         * callers must check for it.
         */
        public static PolystarType fromValue(int value) {
            for (PolystarType type : PolystarType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
