// Stand-in for SVGAPlayer-Android (not served): one frame of a sprite: its opacity, its box and its transform.
package com.opensource.svgaplayer.proto;

import android.graphics.Matrix;
import android.graphics.RectF;

public final class FrameEntity {
    public final Float alpha;
    public final RectF layout;
    public final Matrix transform;

    public FrameEntity(Float alpha, RectF layout, Matrix transform) {
        this.alpha = alpha;
        this.layout = layout;
        this.transform = transform;
    }
}
