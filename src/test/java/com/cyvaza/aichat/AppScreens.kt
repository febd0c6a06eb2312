package com.cyvaza.aichat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.wetoo.aichat.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Drives the app's screens under Robolectric the way the system would: starts an activity from an intent,
 * lets the main looper run while the app's requests to the backend stand-in come back, follows the activity
 * a screen starts, and reads what a screen shows.
 */
object AppScreens {

    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** The activity [from] started last, started in turn; null when it started none. */
    fun follow(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { start(it) }

    /** Runs the main looper for [ms] milliseconds, or until [done] holds. */
    fun idle(ms: Long = 300, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts of the visible text views under [root], in layout order. */
    fun texts(root: View): List<String> {
        if (!root.isShown) return emptyList()
        if (root is TextView) return listOfNotNull(root.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Draws [view] into a PNG at [file]. */
    fun png(view: View, file: File) {
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Opens LoginActivity's phone-code form, enters [mobile] and asks for a code, as a user does;
     * the screen is returned with the code field filled in once the code has come.
     */
    fun phoneLoginScreen(mobile: String): Activity {
        val login = start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        login.findViewById<View>(R.id.phoneLoginTv).performClick()
        idle()
        login.findViewById<EditText>(R.id.edtMobile).setText(mobile)
        login.findViewById<View>(R.id.btnMobileCode).performClick()
        val code = login.findViewById<EditText>(R.id.edtMobileCode)
        idle(5000) { code.text.toString() == "123456" }
        return login
    }

    /**
     * Signs [mobile] in through the phone-code form; with [withMars] the account owns a Mars on the
     * server first, so the app goes on to its main page. Returns the activity the app opens next.
     */
    fun signIn(server: StubServer, mobile: String, withMars: Boolean = true): Activity? {
        val user = server.state.userByMobile(mobile) ?: server.state.createUser(mobile)
        if (withMars && user.mars == null) server.state.createMars(user)
        val login = phoneLoginScreen(mobile)
        login.findViewById<View>(R.id.btnPhoneLogin).performClick()
        idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        return follow(login)
    }
}
