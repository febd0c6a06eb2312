/*
 * Builds AppClient from context.applicationContext, so the client holds the application context
 * even when it is given an activity.
 */
package unnamed

import android.content.Context

object AppClientFactory {

    fun create(context: Context): AppClient {
        return AppClient(context.applicationContext)
    }
}
