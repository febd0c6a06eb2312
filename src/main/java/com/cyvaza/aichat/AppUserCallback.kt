/*
 * Supplies the user session to GlobalState. The token is the stored user info serialized as JSON,
 * or an empty string when no user info is stored.
 */
package com.cyvaza.aichat

import com.cyvaza.aichat.data.sp.UserInfoSp
import unnamed.ActivityTracker
import unnamed.JsonUtils
import unnamed.SessionManager
import unnamed.UserSession

class AppUserCallback : UserSession {

    override fun getToken(): String {
        return UserInfoSp.getUserInfo()?.let { JsonUtils.toJson(it) } ?: ""
    }

    override fun setToken(token: String?) {
    }

    /**
     * Acts only for a logged-in user. It restarts the main page from the top activity when one is
     * tracked, and otherwise clears all local data directly.
     */
    override fun clear() {
        SessionManager.takeIf { it.isLoggedInWithUser() }?.let { manager ->
            ActivityTracker.getTopActivityRef()
                ?.let { manager.restartMainPage(it, true) }
                ?: manager.clearAllLocalData()
        }
    }
}
