// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidGraphics (libGDX needs its native library): the
// graphics of an AndroidApplication; nothing is rendered here.
package com.badlogic.gdx.backends.android;

import android.view.View;

public class AndroidGraphics {

    private final View view;

    public AndroidGraphics(View view) {
        this.view = view;
    }
}
