// Stand-in for the libGDX fork's com.badlogic.gdx.backends.android.textureview.GLTextureView (no official backend
// has it; libGDX needs its native library). No GL renderer runs here: the view shows nothing (a clear texture
// view), and events queued for the GL thread run on the UI thread in order.
package com.badlogic.gdx.backends.android.textureview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void queueEvent(Runnable r) {
        post(r);
    }
}
