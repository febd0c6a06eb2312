/*
 * Nothing is made in create, so pause, resume and dispose have nothing to save or free, and resize
 * has no viewport to update.
 */
package unnamed;

import com.badlogic.gdx.ApplicationListener;

/**
 * The libGDX game AndroidLauncher runs: it draws nothing of its own, so each lifecycle step is
 * empty.
 */
public class GdxGame implements ApplicationListener {

    @Override
    public void create() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
