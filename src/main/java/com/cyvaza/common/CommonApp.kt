/*
 * Keeps the one Application object in a lateinit companion field and hands the application context
 * to GlobalContext during onCreate. Both getInstance and GlobalContext.getContext work only after
 * onCreate has run; read earlier, the lateinit fields throw UninitializedPropertyAccessException.
 */
package com.cyvaza.common

import android.app.Application
import unnamed.ActivityTracker

/**
 * Application base of the app: makes the application context reachable through GlobalContext
 * and through getInstance().
 */
open class CommonApp : Application() {

    companion object {
        private lateinit var instance: CommonApp

        @JvmStatic
        fun getInstance(): CommonApp = instance
    }

    /**
     * The activity lifecycle tracker the app registers (foreground listeners are added to it).
     */
    val lifecycleCallbacks: ActivityTracker
        get() = ActivityTracker.getInstance()

    override fun onCreate() {
        super.onCreate()
        instance = this
        GlobalContext.setContext(this)
    }
}
