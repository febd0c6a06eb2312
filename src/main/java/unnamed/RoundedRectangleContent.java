/*
 * Produces a rounded-rectangle Path from three animated values: center position, size and corner
 * radius. The constructor hands each animation to the layer and listens to it, so any change calls
 * markDirty, which drops the cached path and asks the drawable to redraw. getPath rebuilds the
 * outline only when the cache is invalid. setContents must run before drawing so that simultaneous
 * trim paths from earlier contents are collected and applied to every rebuilt path.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class RoundedRectangleContent implements AnimatableValue.UpdateListener, KeyPathElement, PathProvider {
    public final String name;
    public final boolean hidden;
    public final CompositionDrawable drawable;
    public final AnimatableValue<?, PointF> position;
    public final AnimatableValue<?, PointF> size;
    public final AnimatableValue<?, Float> cornerRadius;

    /**
     * The path and rect are reused across rebuilds to avoid allocating on each frame.
     */
    public final Path path = new Path();
    public final RectF rect = new RectF();
    /**
     * Cache flag: true means path matches the current animation values.
     */
    public boolean pathValid;
    public CompoundTrimPath pathModifiers = new CompoundTrimPath();

    public RoundedRectangleContent(CompositionDrawable drawable, DrawingLayer layer, RectangleShape rectangleShape) {
        this.name = rectangleShape.getName();
        this.hidden = rectangleShape.isHidden();
        this.drawable = drawable;

        position = rectangleShape.getPosition().createAnimation();
        size = rectangleShape.getSize().createAnimation();
        cornerRadius = rectangleShape.getCornerRadius().createAnimation();

        layer.addAnimation(position);
        layer.addAnimation(size);
        layer.addAnimation(cornerRadius);

        position.addUpdateListener(this);
        size.addUpdateListener(this);
        cornerRadius.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        markDirty();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only trim paths placed before this shape in the list and of type SIMULTANEOUSLY apply;
        // this object also registers as their listener.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == TrimPathShape.Type.SIMULTANEOUSLY) {
                    pathModifiers.addTrimPath(trimPath);
                    trimPath.addListener(this);
                }
            }
        }
    }

    /**
     * Drops the cache first so the redraw triggered next calls getPath and rebuilds.
     */
    public final void markDirty() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        // Cleared before the hidden check, so a hidden shape yields an empty path that is cached
        // too.
        path.reset();

        if (hidden) {
            pathValid = true;
            return path;
        }

        PointF sizeValue = size.getValue();
        float halfWidth = sizeValue.x / 2f;
        float halfHeight = sizeValue.y / 2f;

        // Requires the radius animation to be a FloatAnimation; a null animation counts as radius
        // 0.
        float radius = cornerRadius == null ? 0f : ((FloatAnimation) cornerRadius).getFloatValue();
        // The corner radius can't exceed half of the shorter side.
        float maxRadius = Math.min(halfWidth, halfHeight);
        if (radius > maxRadius) {
            radius = maxRadius;
        }

        // The position is the center, and the outline runs clockwise on screen starting at the top
        // of the right edge. Example: center (50, 50), size (40, 20), radius 15 gives half sizes
        // 20 and 10, so the radius is capped to 10; the right edge then shrinks to the single
        // point (70, 50), and the first arc uses rect (50, 40, 70, 60).
        PointF point = position.getValue();
        path.moveTo(point.x + halfWidth, point.y - halfHeight + radius);
        path.lineTo(point.x + halfWidth, point.y + halfHeight - radius);
        // Each corner arc spans 90 degrees inside a 2r by 2r square at that corner; with radius 0
        // the arcs are skipped and four straight lines remain.
        if (radius > 0) {
            rect.set(
                    point.x + halfWidth - 2 * radius,
                    point.y + halfHeight - 2 * radius,
                    point.x + halfWidth,
                    point.y + halfHeight);
            path.arcTo(rect, 0f, 90f, false);
        }
        path.lineTo(point.x - halfWidth + radius, point.y + halfHeight);
        if (radius > 0) {
            rect.set(
                    point.x - halfWidth,
                    point.y + halfHeight - 2 * radius,
                    point.x - halfWidth + 2 * radius,
                    point.y + halfHeight);
            path.arcTo(rect, 90f, 90f, false);
        }
        path.lineTo(point.x - halfWidth, point.y - halfHeight + radius);
        if (radius > 0) {
            rect.set(
                    point.x - halfWidth,
                    point.y - halfHeight,
                    point.x - halfWidth + 2 * radius,
                    point.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180f, 90f, false);
        }
        path.lineTo(point.x + halfWidth - radius, point.y - halfHeight);
        if (radius > 0) {
            rect.set(
                    point.x + halfWidth - 2 * radius,
                    point.y - halfHeight,
                    point.x + halfWidth,
                    point.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270f, 90f, false);
        }
        path.close();

        // Trimming runs on the finished closed outline, before the result is cached.
        pathModifiers.apply(path);

        pathValid = true;

        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        // Keys are matched by identity against PropertyKeys; any other key is ignored, and the
        // casts are unchecked.
        if (property == PropertyKeys.RECTANGLE_SIZE) {
            size.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == PropertyKeys.POSITION) {
            position.setValueCallback((ValueCallback<PointF>) callback);
        } else if (property == PropertyKeys.CORNER_RADIUS) {
            cornerRadius.setValueCallback((ValueCallback<Float>) callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        // Key-path matching is delegated to MathUtils, with this shape as the element.
        MathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
