/*
 * A share page for a GIF that opens and closes with no transition animation. start() parks the
 * data in a static field, and onCreate moves it into the instance and clears the static. The
 * buttons then pass that data to WeChatRegistrar for the two share targets, and onDestroy clears
 * it.
 */
package com.cyvaza.aichat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.cyvaza.common.base.BaseActivity
import com.wetoo.aichat.R
import unnamed.GifShareData
import unnamed.ViewIds
import unnamed.WeChatRegistrar
import unnamed.setOnQuickClickListener

/**
 * Gif分享页
 */
class GifShareActivity : BaseActivity() {

    private var shareData: GifShareData? = null

    companion object {
        /**
         * Held here until the page's onCreate takes it over (a GifShareData holds a Bitmap).
         */
        private var pendingShareData: GifShareData? = null

        fun start(context: Context, data: GifShareData) {
            // The data is handed over through a static field rather than Intent extras. If start
            // runs twice before onCreate, the later data wins.
            pendingShareData = data
            context.startActivity(Intent(context, GifShareActivity::class.java))
        }
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.nothing)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterAnimation()
        setContentView(R.layout.activity_gif_share_layout)
        // The data is taken once and the static is nulled. A recreated instance therefore gets
        // null, and its share buttons do nothing.
        shareData = pendingShareData
        pendingShareData = null
        findViewById<ImageView>(ViewIds.btnWechat)!!.setOnQuickClickListener {
            shareData?.let {
                // This target receives all four parts of the share data, while the second button
                // passes only the third.
                WeChatRegistrar.instance.gifShareForGif(it.first, it.second, it.third, it.fourth)
            }

        }
        findViewById<ImageView>(ViewIds.btnQQ)!!.setOnQuickClickListener {
            shareData?.let {
                WeChatRegistrar.instance.shareForGifToQQ( it.third)
            }

        }
        findViewById<ImageView>(ViewIds.btnClose)!!.setOnQuickClickListener {
            onBackPressed()
        }
    }

    /**
     * The exit transition is overridden after super.finish so that it applies to this closing
     * activity.
     */
    override fun finish() {
        super.finish()
        applyExitAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share data, which holds a Bitmap, when the page is destroyed.
        shareData?.let {
            it.clear()
        }

    }
}
