/*
 * Hosts a UserFollowFragment created with true in fragment_container, on a white background, and
 * loads no data of its own. Callers open it through Launcher.start, which builds an explicit
 * intent with no extras. It differs from FollowMeListActivity only in its layout and in that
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

class MyFollowListActivity : BaseLayoutActivity() {

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_follow_list_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // Replace the fragment within the fragment_container
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, UserFollowFragment.newInstance(true))
            .commit()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, MyFollowListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
