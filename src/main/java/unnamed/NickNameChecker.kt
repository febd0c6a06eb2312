/*
 * Checks a nickname against two sources: words found by SensitiveWordHelper and a fixed list of
 * banned substrings. If there are any hits, it shows one toast listing them all and returns false;
 * otherwise it returns true.
 */
package unnamed

import android.content.Context

import java.util.ArrayList

object NickNameChecker {
    fun checkNickName(context: Context, nickName: String): Boolean {
        val errors: MutableList<String> = ArrayList()
        errors.add("@")
        errors.add("#")
        errors.add("官方")
        errors.add("机器")
        errors.add("小助手")
        val errorList: MutableList<String> = ArrayList()
        val sensitiveWords: Set<String> = SensitiveWordHelper.getSensitiveWord(nickName, 2)
        if (sensitiveWords.isNotEmpty()) {
            errorList.addAll(sensitiveWords)
        }
        for (error in errors) {
            // This is a plain, case-sensitive substring test, so an "@" anywhere in the name
            // rejects it.
            if (nickName.contains(error)) {
                errorList.add(error)
            }
        }
        if (errorList.size > 0) {
            val builder = StringBuilder()
            for (error in errorList) {
                builder.append("$error、")
            }
            // Removes the trailing separator. For example, hits "@" and "#" build "@、#、", which
            // becomes "@、#".
            val errorStr = builder.deleteCharAt(builder.lastIndexOf("、"))
            ToastUtils.showToast(context, "昵称中不能包含$errorStr")
            return false
        }
        return true
    }
}
