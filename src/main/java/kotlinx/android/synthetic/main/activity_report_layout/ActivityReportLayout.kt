// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_report_layout.
package kotlinx.android.synthetic.main.activity_report_layout

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.wetoo.aichat.R

/**
 * keyboardLayout is cast to CustomKeyboardLayout, so the id must inflate that widget or a
 * subclass.
 */
val Activity.keyboardLayout: CustomKeyboardLayout get() = findViewById<CustomKeyboardLayout>(R.id.keyboardLayout)!!
val Activity.selectReportTypeLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.selectReportTypeLayout)!!
val Activity.typeTextTv: TextView get() = findViewById<TextView>(R.id.typeTextTv)!!
/**
 * descContentTv is an EditText despite its Tv suffix, so callers get editable text from it, while
 * textNumberTv is a plain TextView.
 */
val Activity.descContentTv: EditText get() = findViewById<EditText>(R.id.descContentTv)!!
val Activity.textNumberTv: TextView get() = findViewById<TextView>(R.id.textNumberTv)!!
/**
 * imageLayout, imageListLayout and imageRecyclerView are three distinct ids with different types
 * (LinearLayout, FrameLayout, RecyclerView), each checked by the cast on read.
 */
val Activity.imageLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.imageLayout)!!
val Activity.imageNumberTv: TextView get() = findViewById<TextView>(R.id.imageNumberTv)!!
val Activity.imageListLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.imageListLayout)!!
val Activity.imageRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.imageRecyclerView)!!
/**
 * submitBtn is a TextView and reportResultLayout a LinearLayout. Every accessor here throws
 * NullPointerException when its id is absent.
 */
val Activity.submitBtn: TextView get() = findViewById<TextView>(R.id.submitBtn)!!
val Activity.reportResultLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.reportResultLayout)!!
