/*
 * Adapts UrlHandler to UrlRouter and returns false instead of calling the router when input is
 * missing. Navigation needs a tracked top activity, and the scheme check needs a context and a
 * non-empty url. openWithAllowedScheme passes nulls straight through.
 */
package com.cyvaza.aichat

import android.content.Context
import android.text.TextUtils
import unnamed.ActivityTracker
import unnamed.UrlHandler
import unnamed.UrlRouter

class AppUrlHandler : UrlHandler {

    override fun navigateFromTopActivity(url: String?): Boolean {
        return ActivityTracker.getTopActivityRef()
            ?.let { UrlRouter.navigateToUrl(it, url) }
            ?: false
    }

    override fun isAppSchemeUrl(context: Context?, url: String?): Boolean {
        // TextUtils.isEmpty is true for null, so the url!! below only runs with a non-null url.
        return context?.takeIf { !TextUtils.isEmpty(url) }
            ?.let { UrlRouter.isAppSchemeUrl(it, url!!) }
            ?: false
    }

    override fun openWithAllowedScheme(context: Context?, url: String?): Boolean {
        return UrlRouter.openWithAllowedScheme(context, url)
    }
}
