/*
 * Content that can supply an android.graphics.Path for drawing.
 */
package unnamed;

import android.graphics.Path;

public interface PathProvider extends Content {
    Path getPath();
}
