// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_create_mars_layout.
package kotlinx.android.synthetic.main.activity_create_mars_layout

import android.app.Activity
import com.wetoo.aichat.R
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.widget.BirthdayChoiceBlackTextLayout

/**
 * btnSend is a TextView and edtNickname an EditText. Like every getter here, each read walks the
 * view tree again.
 */
val Activity.btnSend: TextView get() = findViewById<TextView>(R.id.btnSend)!!
val Activity.edtNickname: EditText get() = findViewById<EditText>(R.id.edtNickname)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
/**
 * stepGenderLayout, stepBirthdayLayout and stepNicknameLayout are typed as plain View, so callers
 * reach only View members such as visibility. Container-specific calls need a cast.
 */
val Activity.stepGenderLayout: View get() = findViewById<View>(R.id.stepGenderLayout)!!
val Activity.stepBirthdayLayout: View get() = findViewById<View>(R.id.stepBirthdayLayout)!!
val Activity.stepNicknameLayout: View get() = findViewById<View>(R.id.stepNicknameLayout)!!
/**
 * tvMaleText and tvFemaleText are TextViews while btnMale and btnFemale are plain Views, so text
 * styling goes through the former and click listeners can attach to the latter.
 */
val Activity.tvMaleText: TextView get() = findViewById<TextView>(R.id.tvMaleText)!!
val Activity.tvFemaleText: TextView get() = findViewById<TextView>(R.id.tvFemaleText)!!
val Activity.btnMale: View get() = findViewById<View>(R.id.btnMale)!!
val Activity.btnFemale: View get() = findViewById<View>(R.id.btnFemale)!!
val Activity.btnChoiceBirthday: TextView get() = findViewById<TextView>(R.id.btnChoiceBirthday)!!
/**
 * birthdayChoiceLayout must be inflated as BirthdayChoiceBlackTextLayout or a subclass. Otherwise
 * reading it throws ClassCastException rather than NullPointerException.
 */
val Activity.birthdayChoiceLayout: BirthdayChoiceBlackTextLayout get() = findViewById<BirthdayChoiceBlackTextLayout>(R.id.birthdayChoiceLayout)!!
val Activity.btnChoiceBirthdayConfirm: TextView get() = findViewById<TextView>(R.id.btnChoiceBirthdayConfirm)!!
