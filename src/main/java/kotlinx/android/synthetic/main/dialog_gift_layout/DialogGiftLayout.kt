// Stands in for the kotlin-android-extensions synthetic view accessors of layout dialog_gift_layout.
package kotlinx.android.synthetic.main.dialog_gift_layout

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.wetoo.aichat.R
import me.relex.circleindicator.CircleIndicator

/**
 * Each Dialog getter searches the dialog's window on every read. multiUserLayout and
 * btnMoneyLayout are plain Views, and the rest are typed to their widgets.
 */
val Dialog.multiUserLayout: View get() = findViewById<View>(R.id.multiUserLayout)!!
val Dialog.selectAllTv: TextView get() = findViewById<TextView>(R.id.selectAllTv)!!
val Dialog.userRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.userRecyclerView)!!
val Dialog.giftViewPager: ViewPager get() = findViewById<ViewPager>(R.id.giftViewPager)!!
/**
 * dotIndicator is cast to CircleIndicator from the me.relex.circleindicator library, and
 * giftViewPager to the androidx ViewPager. A mismatched inflated class throws ClassCastException.
 */
val Dialog.dotIndicator: CircleIndicator get() = findViewById<CircleIndicator>(R.id.dotIndicator)!!
val Dialog.btnMoneyLayout: View get() = findViewById<View>(R.id.btnMoneyLayout)!!
val Dialog.myMoneyTv: TextView get() = findViewById<TextView>(R.id.myMoneyTv)!!
val Dialog.btnGiveGift: TextView get() = findViewById<TextView>(R.id.btnGiveGift)!!
