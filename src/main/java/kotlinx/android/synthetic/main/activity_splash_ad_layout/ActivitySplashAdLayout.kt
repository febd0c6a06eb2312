/*
 * Exposes the layout's SplashAdView as an Activity getter that looks it up by id on every read.
 */
package kotlinx.android.synthetic.main.activity_splash_ad_layout

import android.app.Activity
import com.cyvaza.aichat.ui.activity.ad.widget.SplashAdView
import com.wetoo.aichat.R

val Activity.splashAdView: SplashAdView get() = findViewById<SplashAdView>(R.id.splashAdView)!!
