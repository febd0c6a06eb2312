// Stand-in for libGDX's com.badlogic.gdx.ApplicationListener (libGDX needs its native library): the lifecycle an
// AndroidApplication drives.
package com.badlogic.gdx;

public interface ApplicationListener {

    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}
