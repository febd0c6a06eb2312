// Stands in for the kotlin-android-extensions synthetic view accessors of layout account_login_type_phone_pwd_login.
package kotlinx.android.synthetic.main.account_login_type_phone_pwd_login

import android.app.Activity
import com.wetoo.aichat.R
import android.widget.EditText
import android.widget.TextView

/**
 * Each getter runs findViewById on every read, so nothing is cached. The !! throws
 * NullPointerException when the current content view lacks the id, for example before
 * setContentView or in an activity showing another layout.
 */
val Activity.btnPhoneLogin: TextView get() = findViewById<TextView>(R.id.btnPhoneLogin)!!
val Activity.oneClickLoginTv: TextView get() = findViewById<TextView>(R.id.oneClickLoginTv)!!
val Activity.smscodeLoginTv: TextView get() = findViewById<TextView>(R.id.smscodeLoginTv)!!
val Activity.edtMobile: EditText get() = findViewById<EditText>(R.id.edtMobile)!!
val Activity.edtPwd: EditText get() = findViewById<EditText>(R.id.edtPwd)!!
