package unnamed;

import android.content.Context;
import android.view.View;

import com.badlogic.gdx.backends.android.textureview.GLTextureView;

/**
 * Makes the view that shows a RobotRenderer. The view creates the renderer on its first layout,
 * passes every new size on and renders once per layout, and disposes of it when it leaves the
 * window.
 */
public final class RobotViewFactory {

    public static final RobotViewFactory INSTANCE = new RobotViewFactory();

    private RobotViewFactory() {
    }

    public final View createRobotView(Context context, RobotRenderer renderer) {
        GLTextureView view = new GLTextureView(context);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (oldRight - oldLeft == 0 && oldBottom - oldTop == 0) {
                renderer.create();
            }
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                renderer.resize(right - left, bottom - top);
            }
            renderer.render();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                renderer.dispose();
            }
        });
        return view;
    }
}
