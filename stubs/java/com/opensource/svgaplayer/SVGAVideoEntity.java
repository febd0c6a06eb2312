// Stand-in for SVGAPlayer-Android (not served): a decoded SVGA movie: size, frame rate, frame count, images by
// key and sprites.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import com.opensource.svgaplayer.proto.SpriteEntity;
import com.opensource.svgaplayer.utils.SVGARect;

import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {
    private final SVGARect videoSize;
    private final int fps;
    private final int frames;
    final Map<String, Bitmap> images;
    final List<SpriteEntity> sprites;

    SVGAVideoEntity(SVGARect videoSize, int fps, int frames, Map<String, Bitmap> images, List<SpriteEntity> sprites) {
        this.videoSize = videoSize;
        this.fps = fps;
        this.frames = frames;
        this.images = images;
        this.sprites = sprites;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
