/*
 * Checks each login field, toasting the first failure and returning false.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.common.GlobalContext

/**
 * 登录输入校验：不通过时提示原因并返回 false
 */
object LoginInputValidator {

    fun validatePhone(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(GlobalContext.getContext(), "请输入手机号")
            return false
        }
        // Only the length is checked: exactly 11 characters pass, whether digits or not. The empty
        // case above gets its own message.
        if (phone.length != 11) {
            ToastUtils.show(GlobalContext.getContext(), "手机号格式错误")
            return false
        }
        return true
    }

    fun validateMobileCode(code: String): Boolean {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(GlobalContext.getContext(), "请输入验证码")
            return false
        }
        // Exactly 6 characters pass.
        if (code.length != 6) {
            ToastUtils.show(GlobalContext.getContext(), "请输入6位验证码")
            return false
        }
        return true
    }

    fun validatePassword(password: String): Boolean {
        // Any non-empty password passes.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(GlobalContext.getContext(), "请输入密码")
            return false
        }
        return true
    }
}
