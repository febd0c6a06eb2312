package unnamed;

import com.badlogic.gdx.ApplicationListener;

/**
 * Draws the robot preview for the view RobotViewFactory makes. libGDX is a stand-in here
 * (stubs/java/com/badlogic/gdx) and draws nothing, so the renderer only keeps its drawing size.
 */
public class RobotRenderer implements ApplicationListener {

    private int width;
    private int height;

    public RobotRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void create() {
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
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

    /**
     * Draws the robot again.
     */
    public void refresh() {
        render();
    }
}
