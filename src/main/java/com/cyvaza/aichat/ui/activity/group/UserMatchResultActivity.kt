/*
 * Shows the match results passed in through the intent as a swipeable pager, one page per result
 * plus a trailing blank page, and closes the screen shortly after the user swipes onto that blank
 * page. The bottom action bar slides left along with the last real page as it is dragged away. The
 * bar's buttons act on whichever result is currently shown: one opens that user's home page, the
 * other sends a like and opens a chat. Closing by back press or by a "finish_ai_match" event sets
 * a flag that selects the base exit animation instead of the slide-left transition.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.bo.HttpResult
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.CpMatchResultBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.viewpager.FixedSpeedViewPager
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.widget.HackyViewPager
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.BaseFragment
import unnamed.FinishAiMatchEvent
import unnamed.FinishShowAiMatchEvent
import unnamed.ListUtils
import unnamed.PageTransformer
import unnamed.SelfApiRequest
import unnamed.UserMatchResultFragment
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setOnQuickClickListener

class UserMatchResultActivity : BaseLayoutActivity()  {

    companion object {
        const val PARAM_DATA = "param_data"
    }

    /**
     * Set by back press and by the finish event; applyExitAnimation reads it to choose between the
     * base exit animation and the slide-left transition.
     */
    private var closing = false
    private val matchResults = mutableListOf<CpMatchResultBo>()
    val fragments = mutableListOf<BaseFragment>()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_match_result_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView() {
        window.setBackgroundDrawableResource(android.R.color.transparent)

        try {
            // A missing extra throws here and is caught, so the list stays empty and the pager
            // holds only the blank page.
            matchResults.addAll(intent.getParcelableArrayExtra(PARAM_DATA).toList() as List<CpMatchResultBo>)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        findViewById<ImageView>(ViewIds.btnClose).setOnQuickClickListener {
            finish()
        }

        findViewById<FixedSpeedViewPager>(ViewIds.pagerView).apply {
            offscreenPageLimit = 3
            setAllowedSwipeDirection(HackyViewPager.SwipeDirection.all)
            pageMargin = ListUtils.dpToPx(10)
            setPageTransformer(true, PageTransformer())
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // While dragging from the last real result toward the blank page, the bottom
                    // bar moves left by the same fraction of its width; for example, an offset of
                    // 0.5 on a 400px bar gives translationX -200.
                    if (position == matchResults.size - 1) {
                        this@UserMatchResultActivity.findViewById<LinearLayout>(ViewIds.bottomLayout).translationX = -positionOffset * this@UserMatchResultActivity.findViewById<LinearLayout>(ViewIds.bottomLayout).width
                    }
                }

                override fun onPageSelected(position: Int) {
                    // Index matchResults.size is the trailing blank page, so landing on it closes
                    // the screen after 200 ms.
                    if (position == matchResults.size) {
                        AppContext.postDelayed({ this@UserMatchResultActivity.closeActivity() }, 200)
                    }
                }

            })
        }

        // Each result gets its own page, numbered by its position in the list.
        matchResults.forEach { matchResult ->
            fragments.add(UserMatchResultFragment.newInstance(matchResult, matchResults.indexOf(matchResult)))
        }

        // 最后加一个空白页面
        fragments.add(UserMatchResultFragment.newInstance(null, matchResults.size, true))

        val adapter = MatchPagerAdapter(supportFragmentManager, fragments)
        findViewById<FixedSpeedViewPager>(ViewIds.pagerView).adapter = adapter
        adapter.notifyDataSetChanged()

        findViewById<FrameLayout>(ViewIds.lookHomePageLayout).setOnQuickClickListener {
            // currentMarsInfo is null while the blank page is selected.
            UserHomePageActivity.start(this@UserMatchResultActivity, currentMarsInfo)
        }


        findViewById<FrameLayout>(ViewIds.likeLayout).setOnQuickClickListener {
            // Reads the current user once, so the like request and the chat go to the same user;
            // with no current user the like is still sent with a null id and no chat opens.
            val currentMarsInfo = currentMarsInfo
            setLikeMars(currentMarsInfo?.uId)
            currentMarsInfo?.run {
                IMManager.toUserChatByUid(this@UserMatchResultActivity, uId)
            }
        }

        // When another screen posts this event, this screen closes with the closing flag set, so
        // it uses the base exit animation.
        LiveEventBus.get("finish_ai_match", FinishAiMatchEvent::class.java)
                .observe(this) {
                    closing = true
                    finish()
                }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Only when finishing, removes every fragment the manager holds, each in its own committed
        // transaction.
        if (isFinishing) {
            supportFragmentManager.fragments.forEach {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }

    override fun onBackPressed() {
        closing = true
        // Posts "finish_show_ai_match" to other observers 300 ms later, then lets the base class
        // finish.
        LiveEventBus.get("finish_show_ai_match", FinishShowAiMatchEvent::class.java).postDelay(FinishShowAiMatchEvent(), 300)
        super.onBackPressed()
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.show_ai_match_user_anim, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        if (closing) {
            super.applyExitAnimation()
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
        }
    }

    override fun initData(bundle: Bundle?) {

    }


    fun closeActivity(needNotice: Boolean = true) {
        finish()
    }

    val currentPosition: Int
        get() = findViewById<FixedSpeedViewPager>(ViewIds.pagerView).getCurrentItem()

    /**
     * Maps the pager's current index to a result; indexes outside the result list, such as the
     * trailing blank page, give null.
     */
    val currentMarsInfo: MarsInfoBo?
        get() {
            val index = currentPosition
            if (index in 0 until matchResults.size) {
                return matchResults[index].marsInfo
            }
            return null
        }

    fun setCurrentPage(position: Int, isSmooth: Boolean = true) {
        findViewById<FixedSpeedViewPager>(ViewIds.pagerView).setCurrentItem(position, isSmooth)
    }

    /**
     * Sends a like, with argument 1, for the given id; both success and failure are ignored.
     */
    fun setLikeMars(uId: Long?) {
        httpRequest<HttpResult<MarsRelationBo>>({

            loader = {
                SelfApiRequest.setLikeMars(uId, 1)
            }

            onSuccess = {
            }

            onError = { _, _ ->
            }

        })
    }

    /**
     * Serves the fragments list as pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * selected page's fragment is resumed.
     */
    inner class MatchPagerAdapter(fm: FragmentManager, var fragments: List<BaseFragment>)
        : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

}
