package com.cyvaza.common

import android.app.Application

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

    override fun onCreate() {
        super.onCreate()
        instance = this
        GlobalContext.setContext(this)
    }
}
