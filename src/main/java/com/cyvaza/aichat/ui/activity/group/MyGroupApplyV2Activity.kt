package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_my_group_apply_v2_layout.*
import unnamed.AppContext
import unnamed.GroupJoinApplyFragment

class MyGroupApplyV2Activity : BaseLayoutActivity() {
    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_group_apply_v2_layout
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        smartTabLayout.showDefaultBg = false
        smartTabLayout.showSelectedBg = false
        smartTabLayout.showCornerMark = false
        smartTabLayout.selectedColor = AppContext.getColor(R.color.color0C111B)
        smartTabLayout.defaultColor = AppContext.getColor(R.color.color898E96)
        smartTabLayout.defaultBold = false
        smartTabLayout.selectedBold = true
        smartTabLayout.defaultTextSize = 16f
        smartTabLayout.selectedTextSize = 16f
        // The selected and default sizes are both 16, so the selected tab stands out only by color
        // and bold.
        smartTabLayout.defaultPosition = 0
        smartTabLayout.applyProviderStyles()
        // The adapter is set before setViewPager so the tabs can be built from getCount and
        // getPageTitle.
        viewPager.adapter = PagerAdapter(supportFragmentManager)
        smartTabLayout.setViewPager(viewPager)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyGroupApplyV2Activity::class.java))
        }
    }

    /**
     * Position 0 gives newInstance(true) with the title "未处理". Every other position gives
     * newInstance(false) with "已处理". Both when blocks must stay in the same order.
     */
    inner class PagerAdapter(fm: androidx.fragment.app.FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return when (position) {
                0 -> {
                    GroupJoinApplyFragment.newInstance(true)
                }
                else -> {
                    GroupJoinApplyFragment.newInstance(false)
                }
            }
        }

        /**
         * Fixed at two pages. Any extra position would repeat the false fragment and the second
         * title.
         */
        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "未处理"
                else -> "已处理"
            }
        }

    }
}
