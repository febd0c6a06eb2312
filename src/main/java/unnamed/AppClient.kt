package unnamed

import android.content.Context

/**
 * The client AppInstanceHolder keeps for the app, made from the application context.
 */
class AppClient(val context: Context)
