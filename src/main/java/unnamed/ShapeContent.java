/*
 * Immutable model of a stroked shape, built with its animatable values. toContent turns it into a
 * StrokeContent for the given drawable and layer, passing itself so the renderer reads values
 * through the getters. Several getters return fields under other names. getStrokeWidth returns
 * opacity, getStrokeValue returns fillColor, getCornerValue returns rotation and getRepeatValue
 * returns shape, so use the getters rather than field names when wiring values.
 */
package unnamed;

import java.util.List;

public class ShapeContent implements ContentModel {

    public final String name;
    public final boolean hidden;
    public final GradientValue shape;
    public final GradientType blur;

    public final IntegerValue transform;

    public final PointValue opacity;
    public final PointValue rotation;
    public final FloatValue fillColor;
    public final StrokeStyle.Cap fillType;
    public final StrokeStyle.Join capType;
    public final List<FloatValue> dashValues;
    public final float miterLimit;
    public final FloatValue dashOffset;

    /**
     * Parameter order differs from field order: blur comes before shape, and miterLimit comes
     * before dashValues.
     */
    public ShapeContent(String name, GradientType blur, GradientValue shape, IntegerValue transform,
                 PointValue opacity, PointValue rotation, FloatValue fillColor, StrokeStyle.Cap fillType,
                 StrokeStyle.Join capType, float miterLimit, List<FloatValue> dashValues,
                 FloatValue dashOffset, boolean hidden) {
        this.name = name;
        this.blur = blur;
        this.shape = shape;
        this.transform = transform;
        this.opacity = opacity;
        this.rotation = rotation;
        this.fillColor = fillColor;
        this.fillType = fillType;
        this.capType = capType;
        this.miterLimit = miterLimit;
        this.dashValues = dashValues;
        this.dashOffset = dashOffset;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    @Override
    public Content toContent(AnimDrawable drawable, Layer layer) {
        return new StrokeContent(drawable, layer, this);
    }

    public StrokeStyle.Cap getFillType() {
        return fillType;
    }

    public FloatValue getDashOffset() {
        return dashOffset;
    }

    public PointValue getCornerValue() {
        return rotation;
    }

    public GradientValue getRepeatValue() {
        return shape;
    }

    public GradientType getBlur() {
        return blur;
    }

    public StrokeStyle.Join getCapType() {
        return capType;
    }

    /**
     * The list is stored as given and is not copied.
     */
    public List<FloatValue> getDashValues() {
        return dashValues;
    }

    public float getMiterLimit() {
        return miterLimit;
    }

    public IntegerValue getTransform() {
        return transform;
    }

    public PointValue getStrokeWidth() {
        return opacity;
    }

    public FloatValue getStrokeValue() {
        return fillColor;
    }

    public boolean isHidden() {
        return hidden;
    }
}
