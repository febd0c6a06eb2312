/*
 * Shows the stored self-auth record's real name, ID number and mobile in three text views. It
 * reads the record that the view model saves before this screen is launched.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.cyvaza.aichat.data.bo.SelfAuthBo
import com.cyvaza.aichat.data.sp.SelfAuthSp
import com.cyvaza.common.base.BaseLayoutActivity
import unnamed.ViewIds

class RealNameAuthSuccessActivity : BaseLayoutActivity() {

    override fun getContentLayoutId(): Int = com.wetoo.aichat.R.layout.activity_real_name_auth_success_layout

    override fun initView() {
        val selfAuth: SelfAuthBo? = SelfAuthSp.getSelfAuth()
        // When no record is stored, the three views keep whatever text the layout gives them.
        if (selfAuth != null) {
            findViewById<TextView>(ViewIds.realNameTv).text = selfAuth.realName
            findViewById<TextView>(ViewIds.idCardTv).text = selfAuth.idCard
            findViewById<TextView>(ViewIds.phoneTv).text = selfAuth.mobile
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, RealNameAuthSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

}
