/*
 * Drives the app from cold start through the stub server: it points the stored host at the server,
 * launches the splash screen, then repeatedly waits, answers any dialog with its confirm button,
 * prints the screen's texts, saves a PNG and moves to the activity the current one started. The
 * loop ends when no further activity is started or after six screens.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the backend stand-in on 127.0.0.1, the app's host setting pointed at it, then the launcher
 * (SplashActivity, with App as the application) and each activity it starts in turn, as the system would.
 * Every screen's visible texts are printed and a PNG of it is saved under target/start/.
 * The agreement dialog is answered "agree", as a first-time user does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Test
    fun start() {
        // The host must be stored before the first activity starts, so every request the splash
        // screen makes already goes to the local server.
        InstallSp.putHostUrl(StubServer.shared.baseUrl)
        val app = RuntimeEnvironment.getApplication() as App
        var screen: Activity? = AppScreens.start(Intent(app, SplashActivity::class.java))
        var step = 0
        // The step cap of six stops a screen that keeps starting the next one from looping
        // forever; a null from follow ends the walk early.
        while (screen != null && step < 6) {
            val current: Activity = screen
            AppScreens.idle(1500)
            // A dialog over the screen is captured first and confirmed through its okTv button, so
            // the activity beneath is printed in the state after agreeing; a dialog without okTv
            // is only captured.
            AppScreens.dialog()?.let { dialog ->
                println("[start] ${current.javaClass.simpleName} dialog: ${AppScreens.texts(dialog.window!!.decorView)}")
                // The step number leads each file name, so the PNGs sort in the order the screens
                // appeared.
                AppScreens.png(dialog.window!!.decorView, File("target/start/${step}-dialog.png"))
                dialog.findViewById<TextView>(com.wetoo.aichat.R.id.okTv)?.let { AppScreens.tap(it) }
                AppScreens.idle(1500)
            }
            println("[start] ${current.javaClass.simpleName}: ${AppScreens.texts(current)}")
            AppScreens.png(current.window.decorView, File("target/start/${step}-${current.javaClass.simpleName}.png"))
            // The next screen is whatever the current activity started; the current one stays
            // open, and the After hook closes all windows.
            screen = AppScreens.follow(current)
            step++
        }
    }
}
