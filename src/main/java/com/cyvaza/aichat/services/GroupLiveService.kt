/*
 * Runs as a started, unbound service. Its only work is to hold one low-importance, ongoing
 * notification in the foreground for as long as it stays started.
 */
package com.cyvaza.aichat.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.wetoo.aichat.R

/**
 * Keeps the app in the foreground while the user is on a voice room seat, so the microphone stays
 * live when the room screen is left. GroupVoiceLiveManager starts it on going up and stops it on
 * going down or leaving.
 */
class GroupLiveService : Service() {

    companion object {
        private const val CHANNEL_ID = "group_voice_live"
        /**
         * The same id is used on every start, so repeated starts replace the one notification
         * instead of adding more.
         */
        private const val NOTIFICATION_ID = 1207

        fun startService(context: Context) {
            context.startService(Intent(context, GroupLiveService::class.java))
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, GroupLiveService::class.java))
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs on each startService, so a second start only refreshes the same foreground
        // notification.
        startForeground(NOTIFICATION_ID, buildNotification())
        // The system does not restart the service if its process is killed; it must be started
        // again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true)
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        // Notification channels exist only from Android O. Creating a channel again with an
        // existing id does not add a second one, so it is built on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.group_voice_live_running), NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(getString(R.string.group_voice_live_running))
            .setOngoing(true)
            .build()
    }
}
