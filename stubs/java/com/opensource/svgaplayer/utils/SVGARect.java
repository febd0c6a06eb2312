// Stand-in for SVGAPlayer-Android (not served): the size (view box) of an SVGA movie.
package com.opensource.svgaplayer.utils;

public final class SVGARect {
    private final double width;
    private final double height;

    public SVGARect(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
