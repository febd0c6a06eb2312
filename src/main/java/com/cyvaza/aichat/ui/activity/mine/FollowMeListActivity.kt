/*
 * Hosts a UserFollowFragment created with false in fragment_container, on a white background, and
 * loads no data of its own. Callers open it through Launcher.start, which builds an explicit
 * intent with no extras. It differs from MyFollowListActivity only in its layout and in that
 * boolean argument.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.UserFollowFragment

class FollowMeListActivity : BaseLayoutActivity() {

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_follow_me_list_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // Replace the fragment in the container
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, UserFollowFragment.newInstance(false))
            .commit()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, FollowMeListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
