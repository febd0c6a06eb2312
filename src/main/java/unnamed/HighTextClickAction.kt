/*
 * Stateless click handler that opens a highlighted span's toUrl through UrlRouter.
 */
package unnamed

import com.cyvaza.common.bo.HighText

object HighTextClickAction : Function1<HighText, Unit> {
    override fun invoke(highText: HighText) {
        UrlRouter.navigateFromTopActivity(highText.toUrl)
    }
}
