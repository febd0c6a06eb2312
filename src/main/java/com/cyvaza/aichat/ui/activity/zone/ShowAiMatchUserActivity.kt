/*
 * Shows a swipeable pager of matched users from the launch Intent, followed by one extra trailing
 * page after the last user. Selecting that trailing page finishes with RESULT_OK and a refresh
 * flag after a 200ms delay, and the bottom bar slides out during that final swipe. The bottom
 * buttons act on the user currently shown, either opening their home page or sending a like and
 * opening chat by uid. The activity also finishes on a "finish_ai_match" bus event and posts
 * "finish_show_ai_match" on back. Once finishing, it releases and removes its fragments in onStop.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.widget.HackyViewPager
import com.wetoo.aichat.R

import kotlinx.android.synthetic.main.activity_show_ai_match_user_layout.*

import unnamed.BaseFragment
import unnamed.DensityUtils
import unnamed.FinishAiMatchEvent
import unnamed.FinishShowAiMatchEvent
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction
import unnamed.AppContext
import unnamed.SelfApiRequest
import unnamed.MatchPageTransformer
import unnamed.MatchUserFragment
import unnamed.launchRequest
import unnamed.setOnQuickClickListener

/**
 * 匹配展示页面
 */
class ShowAiMatchUserActivity : BaseLayoutActivity() {

    /**
     * Filled only in initView; page n maps to matchList[n] for n below size, and page size is the
     * trailing page.
     */
    private val matchList = mutableListOf<MatchMarsDataBo>()

    /**
     * Holds one fragment per match plus the trailing one, so its size is matchList.size + 1 and
     * the pager count comes from here.
     */
    private val fragments = mutableListOf<BaseFragment>()

    companion object {

        val PARAM_DATA = "param_data"

        const val PARAM_REFRESH_KEY = "param_refresh"

        val REQUEST_CODE = 1013

        // Nothing launches for a null activity or a null or empty list; the caller receives the
        // result under REQUEST_CODE.
        fun start(activity: Activity?, list: List<MatchMarsDataBo>?) {
            if (activity == null || list.isNullOrEmpty()) {
                return
            }
            Intent(activity, ShowAiMatchUserActivity::class.java).apply {
                putExtra(PARAM_DATA, list.toTypedArray())
            }.also {
                activity.startActivityForResult(it, REQUEST_CODE)
            }
        }
    }

    /**
     * Set by the back press and the finish event; applyExitAnimation then uses the base animation
     * instead of the slide.
     */
    private var isExiting = false

    fun useImmersionBar(): Boolean = true

    override fun hasToolbar(): Boolean = false

    override fun getContentLayoutId(): Int = R.layout.activity_show_ai_match_user_layout

    override fun initData(bundle: Bundle?) = Unit

    private fun getCurrentPagePosition(): Int = pagerView.currentItem

    /**
     * Returns null on the trailing page, where position equals matchList.size.
     */
    private fun getCurrentMarsInfo(): MarsInfoBo? {
        val position = getCurrentPagePosition()

        return if (position in 0 until matchList.size) {
            matchList[position].marsInfo
        } else {
            null
        }
    }

    // 让 viewPager 跳转到指定页
    fun setCurrentPage(position: Int, smoothScroll: Boolean = true) {
        pagerView.setCurrentItem(position, smoothScroll)
    }

    /**
     * Sends uId with the fixed value 1, and both success and error are ignored.
     */
    private fun setLikeMars(uId: Long?, mruId: Long?) {
        launchRequest({
            onRequest { SelfApiRequest.setLikeMars(uId, 1) }
            onSuccess {}
            onError { _, _ ->
            }
        })
    }

    override fun initView() {
        window.statusBarColor = getColor(android.R.color.transparent)
        try {
            // If the extra is missing, the exception is caught and matchList stays empty, leaving
            // only the trailing page.
            intent.getParcelableArrayExtra(PARAM_DATA).toMutableList().run {
                val matchMarsData = this as MutableList<MatchMarsDataBo>
                matchList.addAll(matchMarsData)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        btnClose.setOnQuickClickListener {
            finish()
        }
        // ViewPager keeps three pages on each side of the current one alive.
        pagerView.offscreenPageLimit = 3
        pagerView.setAllowedSwipeDirection(HackyViewPager.SwipeDirection.all)
        pagerView.pageMargin = DensityUtils.dpToPx(10)
        pagerView.setPageTransformer(true, MatchPageTransformer())
        pagerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Worked example: with 3 matches, position 2 is the last user, and at offset 0.5
                // the bar sits half its width to the left.
                if (position == matchList.size - 1) {
                    bottomLayout.translationX = -bottomLayout.width * positionOffset
                }
            }

            override fun onPageSelected(position: Int) {
                // finishWithResult is posted 200ms later instead of running inside the page-change
                // callback.
                if (position == matchList.size) {
                    AppContext.postDelayed(Runnable {
                        finishWithResult()
                    }, 200)
                }
            }
        })
        matchList.forEach {
            val fragment = MatchUserFragment.newInstance(it, matchList.indexOf(it))
            fragments.add(fragment)
        }
        // The trailing page is built with null data, index matchList.size and the true flag.
        fragments.add(MatchUserFragment.newInstance(null, matchList.size, true))
        MatchPagerAdapter(supportFragmentManager, fragments).run {
            pagerView.adapter = this
            notifyDataSetChanged()
        }

        lookHomePageLayout.setOnQuickClickListener {
            UserHomePageActivity.start(this@ShowAiMatchUserActivity, getCurrentMarsInfo())
        }
        likeLayout.setOnQuickClickListener {
            // On the trailing page the like request still goes out with null ids, but no chat
            // opens.
            getCurrentMarsInfo().run {
                setLikeMars(this?.uId, this?.mruId)
                this?.uId?.let {
                    IMManager.toUserChatByUid(this@ShowAiMatchUserActivity, it)
                }
            }
        }

        // Observation is tied to this activity's lifecycle; this path finishes without setting a
        // result.
        LiveEventBus.get("finish_ai_match", FinishAiMatchEvent::class.java).observe(this, Observer {
            isExiting = true
            finish()
        })
    }

    /**
     * The page-change path passes no argument, so that result carries refresh = true.
     */
    private fun finishWithResult(refresh: Boolean = true) {
        Intent().apply {
            putExtra(PARAM_REFRESH_KEY, refresh)
        }.also {
            setResult(Activity.RESULT_OK, it)
        }
        finish()
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.show_ai_match_user_anim, R.anim.nothing)
    }

    /**
     * Back press and bus-driven finishes use the base animation, while the close button and
     * trailing-page finish slide left.
     */
    override fun applyExitAnimation() {
        if (isExiting) {
            super.applyExitAnimation()
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
        }
    }


    override fun onBackPressed() {
        isExiting = true
        // The event is delivered after 300ms, while back handling continues at once.
        LiveEventBus.get("finish_show_ai_match", FinishShowAiMatchEvent::class.java)
            .postDelay(FinishShowAiMatchEvent(), 300)
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Runs only while finishing: each MatchUserFragment is released first, then every fragment
        // is removed in its own transaction, with commitAllowingStateLoss because state may
        // already be saved.
        if (isFinishing) {
            val fragments = supportFragmentManager.fragments
            var ft: FragmentTransaction
            for (fragment in fragments) {
                if (fragment is MatchUserFragment) {
                    fragment.release()
                }
                ft = supportFragmentManager.beginTransaction()
                ft.remove(fragment)
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * The argument 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
     * resumed.
     */
    private inner class MatchPagerAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) : FragmentPagerAdapter(fm, 1) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

    }
}
