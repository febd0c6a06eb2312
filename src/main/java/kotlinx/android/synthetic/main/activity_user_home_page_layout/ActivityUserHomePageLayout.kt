// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_user_home_page_layout.
package kotlinx.android.synthetic.main.activity_user_home_page_layout

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * titleTv, menuBtnIv, multiStateView, userCircleSwipeRefreshLayout, userCircleRecyclerView and
 * smallMarsAvatarView share names and ids with the Fragment getters of the tab home page package.
 * These are extensions on Activity, so the receiver picks between the two sets.
 */
val Activity.titleTv: TextView get() = findViewById<TextView>(R.id.titleTv)!!
val Activity.toolbarLayout: View get() = findViewById<View>(R.id.toolbarLayout)!!
val Activity.multiStateView: MultiStateView get() = findViewById<MultiStateView>(R.id.multiStateView)!!
val Activity.backBtnIv: ImageView get() = findViewById<ImageView>(R.id.backBtnIv)!!
val Activity.menuBtnIv: ImageView get() = findViewById<ImageView>(R.id.menuBtnIv)!!
/**
 * userCircleSwipeRefreshLayout is the androidx SwipeRefreshLayout, and userCircleRecyclerView is
 * the androidx RecyclerView.
 */
val Activity.userCircleSwipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.userCircleSwipeRefreshLayout)!!
val Activity.userCircleRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.userCircleRecyclerView)!!
/**
 * smallMarsAvatarView must be inflated as MarsAvatarView or a subclass.
 */
val Activity.smallMarsAvatarView: MarsAvatarView get() = findViewById<MarsAvatarView>(R.id.smallMarsAvatarView)!!
val Activity.userBgImageView: ImageView get() = findViewById<ImageView>(R.id.userBgImageView)!!
/**
 * bottomOptLayout, followPeoLayout and sendMsgLayout are plain Views. followPeoIconIv and
 * followPeoTv are typed so their image and text can be set directly.
 */
val Activity.bottomOptLayout: View get() = findViewById<View>(R.id.bottomOptLayout)!!
val Activity.followPeoLayout: View get() = findViewById<View>(R.id.followPeoLayout)!!
val Activity.followPeoIconIv: ImageView get() = findViewById<ImageView>(R.id.followPeoIconIv)!!
val Activity.followPeoTv: TextView get() = findViewById<TextView>(R.id.followPeoTv)!!
val Activity.sendMsgLayout: View get() = findViewById<View>(R.id.sendMsgLayout)!!
