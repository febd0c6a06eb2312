/*
 * Lays items out along a circular arc on top of ViewPagerLayoutManager. The superclass calls
 * setUp, then for each item calItemLeft and calItemTop turn its distance dis, used as degrees,
 * into pixel offsets on a circle of the given radius. setViewElevation sets the item's depth,
 * while getDistanceRatio, setInterval and the remove offsets feed the superclass's spacing and
 * culling. Builder collects settings with defaults and passes them positionally to the main
 * constructor.
 */
package com.cyvaza.aichat.widget;

import android.content.Context;
import android.view.View;

import com.leochuan.ViewPagerLayoutManager;

public class OvCircleLayoutManager extends ViewPagerLayoutManager {

    public int orientation, radius;
    public int centerOffset;
    public float angleFactor, minScale, maxScale;
    public boolean clockwise;
    public int layoutType;

    /**
     * Uses every Builder default unchanged.
     */
    public OvCircleLayoutManager(Context context) {
        this(new Builder(context));
    }

    /**
     * Uses the builder {@link Builder} to build OvCircleLayoutManager.
     */
    public OvCircleLayoutManager(Builder builder) {
        // Arguments map by position: initialRadius to radius, itemInterval to centerOffset,
        // endAngle to minScale, startAngle to maxScale, visibleCount to layoutType, offscreenCount
        // to orientation, selectedPosition to visibleCount and maxCount to offscreenCount.
        this(Builder.getContext(builder), Builder.getInitialRadius(builder), Builder.getItemInterval(builder),
                Builder.getAngleFactor(builder), Builder.getEndAngle(builder),
                Builder.getStartAngle(builder), Builder.getVisibleCount(builder),
                Builder.getOffscreenCount(builder), Builder.isClockwise(builder),
                Builder.getSelectedPosition(builder), Builder.getMaxCount(builder),
                Builder.isEnableCenter(builder));
    }

    public OvCircleLayoutManager(Context context, int radius, int centerOffset,
        float angleFactor, float minScale, float maxScale, int layoutType,
        int orientation, boolean clockwise, int visibleCount,
        int offscreenCount, boolean enableCenter) {
        // Types 10 and 11 pass 1 to the superclass and all others pass 0. These are the types
        // where calItemTop(), not calItemLeft(), carries the sine term.
        super(context, layoutType == 10 || layoutType == 11 ? 1 : 0,
                enableCenter);
        setEnableBringCenterToFront(true);
        setMaxVisibleItemCount(visibleCount);
        setDistanceToBottom(offscreenCount);
        this.radius = radius;
        this.centerOffset = centerOffset;
        this.angleFactor = angleFactor;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.layoutType = layoutType;
        this.clockwise = clockwise;
        this.orientation = orientation;
    }

    @Override
    public float setInterval() {
        // Gives the superclass the gap between neighbouring items: 30 with Builder defaults.
        return centerOffset;
    }

    @Override
    public void setUp() {
        // An unset radius, the Builder's Integer.MIN_VALUE marker, is replaced with the inherited
        // value mDecoratedMeasurementInOther.
        this.radius = radius == Builder.getNoRadius() ? mDecoratedMeasurementInOther : radius;
    }

    @Override
    public float setViewElevation(View v, float dis) {
        float rotation;
        // Example: orientation 4 gives (540 - dis) / 72, so an item at dis 0 gets 7.5 and one at
        // 180 gets 5; orientation 5 negates this. The last branch gives 5 at the centre and falls
        // to 0 at plus or minus 360.
        if (orientation == 4) {
            rotation = (3 * 180 - dis) / 72;
        } else if (orientation == 5) {
            rotation = (dis - 3 * 180) / 72;
        } else {
            rotation = (360 - Math.abs(dis)) / 72;
        }
        return rotation;
    }

    @Override
    public int calItemLeft(View v, float dis) {
        double horizontalOffset;
        switch (layoutType) {
        // radius * cos(dis) - radius is 0 at the centre and negative elsewhere, which curves items
        // to the left; case 11 mirrors it to the right.
        case 10:
            horizontalOffset = radius * Math.sin(Math.toRadians(90 - dis)) - radius;
            break;
        case 11:
            horizontalOffset = radius - radius * Math.sin(Math.toRadians(90 - dis));
            break;
        default:
            // Equals radius * sin(dis): radius 100 and dis 30 give 50.
            horizontalOffset = radius * Math.cos(Math.toRadians(90 - dis));
        }
        return (int) horizontalOffset;
    }

    @Override
    public int calItemTop(View v, float dis) {
        double verticalOffset;
        switch (layoutType) {
        case 10:
        case 11:
            // For types 10 and 11 the sine term moves here: radius 100 and dis 30 give 50.
            verticalOffset = radius * Math.cos(Math.toRadians(90 - dis));
            break;
        case 12:
            // radius * cos(dis) - radius, so items away from the centre sit above the centre item.
            verticalOffset = radius * Math.sin(Math.toRadians(90 - dis)) - radius;
            break;
        default:
            // radius * (1 - cos(dis)): radius 100 and dis 60 give 50, so items sink as they move
            // away from the centre.
            verticalOffset = radius - radius * Math.sin(Math.toRadians(90 - dis));
        }
        return (int) verticalOffset;
    }

    @Override
    public float getDistanceRatio() {
        // A zero factor would divide by zero, so Float.MAX_VALUE is returned instead; the default
        // factor 0.1 gives 10.
        return angleFactor == 0 ? Float.MAX_VALUE : 1f / angleFactor;
    }

    @Override
    public float minRemoveOffset() {
        return minScale;
    }

    @Override
    public float maxRemoveOffset() {
        return maxScale;
    }

    @Override
    public void setItemViewProperty(View item, float dis) {

    }

    /**
     * Collects layout settings; build() hands itself to the Builder-taking constructor, which
     * reads the fields back through the static getters.
     */
    public static class Builder {

        public static float defaultScale = 10f;
        public static int defaultAngle = 90;
        public static int negativeAngle = -90;
        public static int defaultInterval = 30;
        /**
         * Integer.MIN_VALUE marks that no radius was given. setUp() swaps it for the inherited value.
         */
        public static int noRadius = Integer.MIN_VALUE;

        public Context context;
        public int initialRadius, itemInterval;
        public float angleFactor, startAngle, endAngle;
        public boolean clockwise, enableCenter;
        public int visibleCount, offscreenCount;
        public int maxCount, selectedPosition;

        /**
         * With these defaults the manager gets an unset radius, spacing 30, angle factor 0.1,
         * maxScale 90, minScale -90, layoutType 13 so that the default branches of calItemLeft and
         * calItemTop apply, and orientation 4.
         */
        public Builder(Context context) {
            this.context = context;
            initialRadius = noRadius;
            itemInterval = defaultInterval;
            angleFactor = 1 / defaultScale;
            startAngle = defaultAngle;
            endAngle = negativeAngle;
            enableCenter = false;
            clockwise = false;
            visibleCount = 13;
            offscreenCount = 4;
            selectedPosition = -1;
            maxCount = Integer.MAX_VALUE;
        }

        // Each setter fills the field that the OvCircleLayoutManager(Builder) constructor passes on to
        // the parameter of that meaning.
        public Builder setRadius(int radius) {
            initialRadius = radius;
            return this;
        }

        public Builder setAngleInterval(int angleInterval) {
            itemInterval = angleInterval;
            return this;
        }

        public Builder setMaxRemoveAngle(float maxRemoveAngle) {
            startAngle = maxRemoveAngle;
            return this;
        }

        public Builder setMinRemoveAngle(float minRemoveAngle) {
            endAngle = minRemoveAngle;
            return this;
        }

        public Builder setZAlignment(int zAlignment) {
            offscreenCount = zAlignment;
            return this;
        }

        public Builder setMaxVisibleItemCount(int maxVisibleItemCount) {
            selectedPosition = maxVisibleItemCount;
            return this;
        }

        public Builder setDistanceToBottom(int distanceToBottom) {
            maxCount = distanceToBottom;
            return this;
        }

        public Builder setFlipRotate(boolean flipRotate) {
            clockwise = flipRotate;
            return this;
        }

        public OvCircleLayoutManager build() {
            return new OvCircleLayoutManager(this);
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getInitialRadius(Builder builder) {
            return builder.initialRadius;
        }

        public static int getMaxCount(Builder builder) {
            return builder.maxCount;
        }

        public static boolean isEnableCenter(Builder builder) {
            return builder.enableCenter;
        }

        public static int getNoRadius() {
            return noRadius;
        }

        public static int getItemInterval(Builder builder) {
            return builder.itemInterval;
        }

        public static float getAngleFactor(Builder builder) {
            return builder.angleFactor;
        }

        public static float getStartAngle(Builder builder) {
            return builder.startAngle;
        }

        public static float getEndAngle(Builder builder) {
            return builder.endAngle;
        }

        public static int getVisibleCount(Builder builder) {
            return builder.visibleCount;
        }

        public static int getOffscreenCount(Builder builder) {
            return builder.offscreenCount;
        }

        public static boolean isClockwise(Builder builder) {
            return builder.clockwise;
        }

        public static int getSelectedPosition(Builder builder) {
            return builder.selectedPosition;
        }
    }

}
