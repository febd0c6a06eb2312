// Stand-in for libGDX's com.badlogic.gdx.backends.android.AndroidApplication (libGDX needs its native library).
// No renderer is rebuilt: initialize() shows a plain black view and drives the listener's lifecycle (create and
// resize once the view has a size, render once per layout, pause/resume with the activity, dispose on destroy).
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {

    protected AndroidGraphics graphics;
    private ApplicationListener listener;
    private boolean created;
    private boolean paused;

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        graphics = new AndroidGraphics(view);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!created) {
                created = true;
                listener.create();
                if (paused) listener.pause();
            }
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                listener.resize(right - left, bottom - top);
            }
            if (!paused) listener.render();
        });
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused && created && listener != null) listener.resume();
        paused = false;
    }

    @Override
    protected void onPause() {
        if (!paused && created && listener != null) listener.pause();
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (created && listener != null) listener.dispose();
        created = false;
        super.onDestroy();
    }
}
