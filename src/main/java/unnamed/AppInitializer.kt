/*
 * Register before any activity starts, because the tracker only receives lifecycle events that
 * happen after install runs.
 */
package unnamed

import android.app.Application

/**
 * App-wide pieces that follow every activity: the top-activity and foreground tracker.
 */
object AppInitializer {

    fun install(app: Application) {
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
    }
}
