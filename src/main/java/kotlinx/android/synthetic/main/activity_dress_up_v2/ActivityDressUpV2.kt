// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_dress_up_v2.
package kotlinx.android.synthetic.main.activity_dress_up_v2

import android.app.Activity
import com.wetoo.aichat.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.widget.ObserverFrameLayout

/**
 * The five buttons and tvCoin are TextViews, each found again on every read through the activity's
 * window.
 */
val Activity.btnRecharge: TextView get() = findViewById<TextView>(R.id.btnRecharge)!!
val Activity.btnSave: TextView get() = findViewById<TextView>(R.id.btnSave)!!
val Activity.btnShop: TextView get() = findViewById<TextView>(R.id.btnShop)!!
val Activity.btnWupin: TextView get() = findViewById<TextView>(R.id.btnWupin)!!
val Activity.btnZhuanpan: TextView get() = findViewById<TextView>(R.id.btnZhuanpan)!!
/**
 * dressUpContainer is cast to ObserverFrameLayout and dressUpRecyclerView to the plain
 * RecyclerView, so their inflated classes must match.
 */
val Activity.dressUpContainer: ObserverFrameLayout get() = findViewById<ObserverFrameLayout>(R.id.dressUpContainer)!!
val Activity.dressUpRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.dressUpRecyclerView)!!
val Activity.tvCoin: TextView get() = findViewById<TextView>(R.id.tvCoin)!!
/**
 * wupinTipPoint is a bare View, so nothing beyond View members, such as visibility, is reachable
 * without a cast. A missing id throws NullPointerException.
 */
val Activity.wupinTipPoint: View get() = findViewById<View>(R.id.wupinTipPoint)!!
