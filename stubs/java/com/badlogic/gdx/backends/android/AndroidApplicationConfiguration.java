// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidApplicationConfiguration (libGDX needs its native
// library): settings for AndroidApplication.initialize.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {

    /** Bits per colour channel and depth of the surface (kept; nothing is rendered here). */
    public int r = 8, g = 8, b = 8, a = 0;
    public int depth = 16;
}
