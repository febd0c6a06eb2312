/*
 * Starts 1.5 seconds after scheduleReadClipboard, and only for a logged-in user. It reads the
 * first clipboard item, pulls tokens out with the regex from the stored system config, and asks
 * the server about them. If the server returns data, the clipboard is cleared and a result dialog
 * is shown over the top activity. The dialog is held back while a splash screen or splash ad is
 * showing.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.cyvaza.aichat.SplashActivity
import com.cyvaza.aichat.data.bo.ad.SplashAdContentBo
import com.cyvaza.aichat.data.bo.group.SearchTokenInfoBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.ui.activity.ad.SplashAdActivity
import com.cyvaza.common.bo.HttpResult
import java.util.regex.Matcher
import java.util.regex.Pattern

object SearchTokenResultHelpler {

    fun scheduleReadClipboard() {
        if (!SessionManager.isLoggedInWithUser())
            return
        AppContext.postDelayed({
            readClipboard()
        }, 1500)
    }

    private fun readClipboard() {
        val clipboardManager = AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = clipboardManager.primaryClip
        if (primaryClip != null && primaryClip.itemCount > 0) {
            val item = primaryClip.getItemAt(0) ?: return
            val text = item.text
            if (!TextUtils.isEmpty(text)) {
                Log.d("DevLog", "onReadClipboard() - text = $text")
                val codes = extractTokens(text?.toString())
                if (codes.isEmpty()) return
                val list = mutableListOf<String>()
                list.addAll(codes)
                searchTokenInfo(list)
            }
        }
    }

    private fun extractTokens(content: String?): Set<String> {
        val tokens: MutableSet<String> = mutableSetOf()
        // With no configured pattern, the set stays empty, and readClipboard stops before any
        // request is made.
        val tokenMatchReg = AppSettingSp.getSystemConf()?.tokenMatchReg ?: return tokens
        val pattern = Pattern.compile(tokenMatchReg)
        val matcher: Matcher = pattern.matcher(content)
        while (matcher.find()) {
            // The pattern must have a capture group; group 1 of each match is the token, and the
            // set drops repeats, so two matches with the same group 1 send one token.
            val group = matcher.group(1)
            tokens.add(group)
        }
        return tokens
    }

    private fun searchTokenInfo(list: List<String>) {
        httpRequest<HttpResult<SearchTokenInfoBo>>({
            loader { ShareService.querySearchTokenInfo(list) }
            onSuccess { result ->
                val data = result.data
                // The clipboard is cleared only when data came back, so a later read finds no
                // tokens.
                if (data != null) {
                    handleSearchToken(data)
                    clearClipboard()
                }
            }
            onError { code, error -> Log.d("DevLog", "error = $error") }
        })
    }

    private fun handleSearchToken(data: SearchTokenInfoBo) {
        val topActivity = ActivityTracker.topActivity
        // The result is dropped unless the top activity is neither finishing nor destroyed and the
        // user is still logged in.
        if (topActivity?.isFinishing == false && !topActivity.isDestroyed) {
            if (!SessionManager.isLoggedInWithUser()) {
                return
            }
            when (topActivity) {
                is SplashActivity -> {
                    // The dialog appears 3.5 s later, over whatever activity is on top by then,
                    // because showTokenDialog looks it up again.
                    AppContext.postDelayed({
                        showTokenDialog(data)
                    }, 3500)
                }
                is SplashAdActivity -> {
                    val adContent: SplashAdContentBo? = topActivity.getCurrentAdContent()
                    // The ad's showTime counts seconds, so 3 becomes 3000 ms; with no ad content
                    // the wait is 5000 ms.
                    val delayMillis: Long = if (adContent != null) {
                        adContent.showTime * 1000L
                    } else {
                        5 * 1000L
                    }
                    AppContext.postDelayed({
                        showTokenDialog(data)
                    }, delayMillis)
                }
                else -> showTokenDialog(data)
            }
        }
    }

    private fun showTokenDialog(data: SearchTokenInfoBo) {
        // The top activity is read again because a delay may have passed since handleSearchToken
        // checked it.
        val topActivity = ActivityTracker.topActivity
        if (topActivity == null || topActivity.isFinishing) {
            return
        }
        val dialog = SearchTokenResultDialog(topActivity, data)
        dialog.show()
    }

    private fun clearClipboard() {
        val clipboardManager = AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        try {
            // Overwriting the primary clip with a new plain-text clip removes the tokens; any
            // exception is printed and ignored.
            val data = ClipData.newPlainText(null, "")
            clipboardManager.setPrimaryClip(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
