/*
 * Helpers that tests call to run the app's screens end to end under Robolectric. start and follow
 * build real activities from intents. idle runs the paused main looper with short real sleeps, so
 * that answers to the app's HTTP calls to StubServer get delivered. tap sends a down and up touch
 * pair through the root view, and texts, dialog and viewWithText read what is shown.
 * phoneLoginScreen, submitCode and signIn chain these into the sign-in flow, using the code the
 * server recorded as sent. The extension functions at the end act on the server over HTTP as
 * another client would, and closeWindows is meant to run after every test.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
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

    /**
     * Loads the activity class named by the intent's component, so the intent must be explicit or
     * the !! throws. It then takes the activity through setup (create, start, resume, visible) and
     * idles once, so requests fired while the screen starts get their first answers.
     */
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    /** The activity [from] started last, started in turn; null when it started none. */
    fun follow(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let { start(it) }

    /**
     * Closes the windows a test left open, as the system does when its screens go away, so that an answer
     * coming back after the test lays out none of them while the next test's app is being set up.
     */
    fun closeWindows() {
        // Walks every window the global window manager holds, dialogs and popups included; the
        // true argument removes each one at once rather than on a later looper pass.
        val windows = WindowManagerGlobal.getInstance()
        windows.windowViews.forEach { windows.removeView(it, true) }
    }

    /** Runs the main looper for [ms] milliseconds, or until [done] holds. */
    fun idle(ms: Long = 300, done: () -> Boolean = { false }): Boolean {
        // The deadline uses wall-clock time, not the looper's clock, because answers come over the
        // network and need real time. Each pass idles the looper, checks done, then sleeps 20 ms.
        // With ms = 0 the body still runs once, so idle(0) is a single flush. idle(3000) { x }
        // returns true as soon as x holds, or false after about 3 s.
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        // A last pass after the deadline runs work posted during the final sleep before done
        // decides the result.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /**
     * Taps [view] as a finger does: brings it on screen (its scrolling parents, or the list to its row), checks
     * that it is shown with a size inside its window, and touches its centre through the window's root view.
     */
    fun tap(view: View) {
        // Immediate scrolling (true) avoids an animation; the idle(0) after it lets the resulting
        // layout run before the position is read.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle(0)
        // Window coordinates are what the root view's dispatchTouchEvent expects. For example, a
        // 200x100 view at (40, 900) is touched at (140, 950).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val root = view.rootView
        // Hidden, zero-sized or off-window views fail here, with their resource name, size and
        // place, instead of the touch landing on whatever else lies under that point.
        check(view.isShown && view.width > 0 && view.height > 0 && x < root.width && y < root.height && x >= 0 && y >= 0) {
            "not to be touched: ${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("$view")} " +
                "shown=${view.isShown} ${view.width}x${view.height} at (${at[0]},${at[1]}) in ${root.width}x${root.height}"
        }
        // Both events share one time, and they are dispatched down then up through the root, so
        // the view is reached by normal hit testing with its parents able to intercept.
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        // A click that the up event posts runs here, before the caller looks at the result.
        idle(0)
    }

    /**
     * The latest dialog Robolectric recorded, returned only while it still shows; a dismissed one
     * gives null.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts of the visible text views under [root], in layout order. */
    fun texts(root: View): List<String> {
        // isShown also checks the ancestors, so a hidden view drops its whole subtree.
        if (!root.isShown) return emptyList()
        // EditText and Button are TextViews too; texts are trimmed, and blank ones are left out.
        if (root is TextView) return listOfNotNull(root.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        if (root !is ViewGroup) return emptyList()
        // Depth-first walk, in child-index order.
        return (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** Draws [view] into a PNG at [file]. */
    fun png(view: View, file: File) {
        // A view not yet laid out has no size, and createBitmap cannot take a zero size, so
        // nothing is written.
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument has no effect; use closes the stream.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Opens LoginActivity's phone-code form, ticks the agreement, enters [mobile] and asks for a code,
     * as a user does; returns the screen once the code has been sent (the server answered).
     */
    fun phoneLoginScreen(mobile: String): Activity {
        val login = start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        tap(login.findViewById(R.id.loginAgreeCheckIcon))
        tap(login.findViewById(R.id.phoneLoginTv))
        // The phone form has to be laid out and shown before tap accepts its fields.
        idle()
        login.findViewById<EditText>(R.id.edtMobile).setText(mobile)
        // The answer can come back within the tap: the button's text is read before it.
        val codeButton = login.findViewById<TextView>(R.id.btnMobileCode)
        val before = codeButton.text.toString()
        tap(codeButton)
        // The server's answer is recognised by the button's text changing from the value read
        // before the tap; the wait lasts up to 20 s.
        idle(20000) { codeButton.text.toString() != before }
        return login
    }

    /** Types [code] into the phone-code form and submits it. */
    fun submitCode(login: Activity, code: String) {
        login.findViewById<EditText>(R.id.edtMobileCode).setText(code)
        tap(login.findViewById(R.id.btnPhoneLogin))
    }

    /**
     * Signs [mobile] in through the phone-code form; with [withMars] the account owns a Mars on the
     * server first, so the app goes on to its main page. Returns the activity the app opens next.
     */
    fun signIn(server: StubServer, mobile: String, withMars: Boolean = true): Activity? {
        // Robolectric keeps the app's objects from test to test: the phone starts without the last test's socket.
        unnamed.WebsocketsManager.disconnect()
        // An existing user for this number is reused, so repeated sign-ins with one number share
        // an account.
        val user = server.state.userByMobile(mobile) ?: server.state.createUser(mobile)
        // A Mars is created only when the user has none, so signing in again adds no second one.
        if (withMars && user.mars == null) server.state.createMars(user)
        val login = phoneLoginScreen(mobile)
        // Reads the code the server recorded for purpose signin; !! fails the test when none was
        // sent.
        submitCode(login, server.state.sentCode("signin", mobile)!!)
        // peek leaves the started intent in place for follow to consume; follow gives null when
        // nothing was started within 5 s.
        idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        return follow(login)
    }
}

/** Another user with a Mars and [nickName] on the server, as a second phone would have made it. */
fun StubServer.otherUser(mobile: String, nickName: String): com.cyvaza.aichat.server.StubUser {
    // Reuses an existing user; the nickname is written on every call, so the last call wins.
    val user = state.userByMobile(mobile) ?: state.createUser(mobile)
    user.nickName = nickName
    if (user.mars == null) state.createMars(user)
    return user
}

/** Posts [params] to the server's [path] as [user] does from its own phone; returns the answer's data. */
fun StubServer.postAs(user: com.cyvaza.aichat.server.StubUser, path: String, vararg params: Pair<String, Any?>): com.google.gson.JsonElement {
    // A fresh token is issued on each call, while holding the lock on state.
    val token = synchronized(state) { state.issueToken(user) }
    // params become one JSON object through the server's gson and are sent with no media type.
    val body = with(okhttp3.RequestBody.Companion) { gson.toJson(mapOf(*params)).toRequestBody(null) }
    val request = okhttp3.Request.Builder().url(baseUrl + path).header("token", token).post(body).build()
    // A blocking call whose whole body is read and then closed by use; the answer must parse as a
    // JSON object.
    val answer = okhttp3.OkHttpClient().newCall(request).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject }
    // Any errcode other than 0 fails, with the path and the whole answer in the message.
    check(answer.get("errcode").asInt == 0) { "$path: $answer" }
    return answer.get("data")
}

/** The first visible view under [root] that shows [text]. */
fun viewWithText(root: View, text: String): View? {
    // Uses the same walk as texts: hidden subtrees are skipped and the first match in depth-first
    // order wins. The shown text is trimmed before the comparison, so text must be given without
    // surrounding spaces.
    if (!root.isShown) return null
    if (root is TextView && root.text?.toString()?.trim() == text) return root
    if (root !is ViewGroup) return null
    return (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
}

/** The list row (a direct child of a RecyclerView) [view] sits in. */
fun rowOf(view: View): View? {
    // Climbs until the current view's parent is a RecyclerView and returns that view, which is
    // view itself when it is a row. Reaching a parent that is not a View (the view root) means
    // view sits in no list, giving null.
    var v: View = view
    while (v.parent is View) {
        if (v.parent is androidx.recyclerview.widget.RecyclerView) return v
        v = v.parent as View
    }
    return null
}
