// Stands in for the kotlin-android-extensions synthetic view accessors of layout account_login_type_phone_smscode_login.
package kotlinx.android.synthetic.main.account_login_type_phone_smscode_login

import android.app.Activity
import androidx.fragment.app.Fragment
import com.wetoo.aichat.R
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.common.widget.MobileCodeTextView

/**
 * btnMobileCode is cast to MobileCodeTextView, so the view inflated under that id must be that
 * class or a subclass, or the read fails with ClassCastException.
 */
val Activity.btnMobileCode: MobileCodeTextView get() = findViewById<MobileCodeTextView>(R.id.btnMobileCode)!!
val Activity.btnPhoneLogin: TextView get() = findViewById<TextView>(R.id.btnPhoneLogin)!!
val Activity.oneClickLoginTv: TextView get() = findViewById<TextView>(R.id.oneClickLoginTv)!!
val Activity.pwdLoginTv: TextView get() = findViewById<TextView>(R.id.pwdLoginTv)!!
val Activity.edtMobile: EditText get() = findViewById<EditText>(R.id.edtMobile)!!
val Activity.edtMobileCode: EditText get() = findViewById<EditText>(R.id.edtMobileCode)!!
/**
 * The Fragment getters go through requireView(), which throws IllegalStateException before
 * onCreateView has returned a view or after onDestroyView, so read them only while the fragment's
 * view exists. Kotlin picks between them and the Activity getters of the same name by receiver
 * type.
 */
val Fragment.btnMobileCode: MobileCodeTextView get() = requireView().findViewById<MobileCodeTextView>(R.id.btnMobileCode)!!
val Fragment.btnPhoneLogin: TextView get() = requireView().findViewById<TextView>(R.id.btnPhoneLogin)!!
val Fragment.oneClickLoginTv: TextView get() = requireView().findViewById<TextView>(R.id.oneClickLoginTv)!!
val Fragment.pwdLoginTv: TextView get() = requireView().findViewById<TextView>(R.id.pwdLoginTv)!!
val Fragment.edtMobile: EditText get() = requireView().findViewById<EditText>(R.id.edtMobile)!!
val Fragment.edtMobileCode: EditText get() = requireView().findViewById<EditText>(R.id.edtMobileCode)!!
