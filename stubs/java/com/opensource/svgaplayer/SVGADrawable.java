// Stand-in for SVGAPlayer-Android (not served): draws one frame of an SVGAVideoEntity (each sprite's image in its
// box, with its transform and opacity; vector shapes are not drawn). Its size is the movie's view box, so the
// ImageView's scale type places it.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.opensource.svgaplayer.proto.FrameEntity;
import com.opensource.svgaplayer.proto.SpriteEntity;

/**
 * Only the plain constructor exists here, so there is no dynamic entity for swapping images or
 * text at run time, and the movie's audio is never played.
 */
public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int currentFrame;
    private boolean cleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    void setCurrentFrame(int frame) {
        if (currentFrame == frame && !cleared) return;
        currentFrame = frame;
        cleared = false;
        invalidateSelf();
    }

    int getCurrentFrame() {
        return currentFrame;
    }

    void setCleared(boolean cleared) {
        this.cleared = cleared;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (cleared) return;
        for (SpriteEntity sprite : videoItem.sprites) {
            if (sprite.frames == null || currentFrame >= sprite.frames.size()) continue;
            FrameEntity frame = sprite.frames.get(currentFrame);
            Bitmap bitmap = videoItem.images.get(sprite.imageKey);
            float alpha = frame.alpha == null ? 0f : frame.alpha;
            if (bitmap == null || alpha <= 0f || frame.layout == null) continue;
            canvas.save();
            if (frame.transform != null) canvas.concat(frame.transform);
            paint.setAlpha((int) (alpha * 255));
            canvas.drawBitmap(bitmap, null, frame.layout, paint);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getVideoSize().getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getVideoSize().getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
