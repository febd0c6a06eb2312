/*
 * Adds nullable Context shortcuts for the activity and notification system services, yielding null
 * when ContextCompat finds no such service.
 */
package unnamed

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat

val Context.activityManager: ActivityManager?
    get() = ContextCompat.getSystemService(this, ActivityManager::class.java)

val Context.notificationManager: NotificationManager?
    get() = ContextCompat.getSystemService(this, NotificationManager::class.java)
