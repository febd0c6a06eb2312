/*
 * Stores one application-wide Context that setContext writes and getContext reads.
 */
package com.cyvaza.common

import android.content.Context

/**
 * Holds the application context for code that has no Context of its own. CommonApp sets it in
 * onCreate, before any other code of the app runs.
 */
object GlobalContext {

    private lateinit var appContext: Context

    fun setContext(context: Context) {
        // Keeps the application context rather than an Activity that is passed in; the given
        // context is the fallback when that is null.
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getContext(): Context = appContext
}
