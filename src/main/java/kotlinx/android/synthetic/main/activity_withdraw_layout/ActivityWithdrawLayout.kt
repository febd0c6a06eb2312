// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_withdraw_layout.
package kotlinx.android.synthetic.main.activity_withdraw_layout

import android.app.Activity
import com.wetoo.aichat.R
import android.view.View
import com.cyvaza.aichat.widget.MoneyEditText
import android.widget.ImageView
import android.widget.TextView

/**
 * btnBindWechat is a plain View, unlike btnWithdraw, which is a TextView. Each read repeats the
 * lookup.
 */
val Activity.btnBindWechat: View get() = findViewById<View>(R.id.btnBindWechat)!!
val Activity.btnWithdraw: TextView get() = findViewById<TextView>(R.id.btnWithdraw)!!
/**
 * edtMoney is cast to MoneyEditText, so the id must inflate that widget or a subclass, or the read
 * throws ClassCastException.
 */
val Activity.edtMoney: MoneyEditText get() = findViewById<MoneyEditText>(R.id.edtMoney)!!
val Activity.moneyAllTv: TextView get() = findViewById<TextView>(R.id.moneyAllTv)!!
val Activity.moneyTooBigTv: TextView get() = findViewById<TextView>(R.id.moneyTooBigTv)!!
val Activity.moneyTv: TextView get() = findViewById<TextView>(R.id.moneyTv)!!
val Activity.todayWithdrawTip: TextView get() = findViewById<TextView>(R.id.todayWithdrawTip)!!
val Activity.tvWithdrawProtocol: TextView get() = findViewById<TextView>(R.id.tvWithdrawProtocol)!!
/**
 * wecahtNameTv keeps that spelling in both the property and R.id.wecahtNameTv.
 */
val Activity.wecahtNameTv: TextView get() = findViewById<TextView>(R.id.wecahtNameTv)!!
val Activity.withdrawAllTv: TextView get() = findViewById<TextView>(R.id.withdrawAllTv)!!
/**
 * withdrawAgreeCheckIcon is an ImageView. A missing id throws NullPointerException through !!, as
 * with every accessor here.
 */
val Activity.withdrawAgreeCheckIcon: ImageView get() = findViewById<ImageView>(R.id.withdrawAgreeCheckIcon)!!
