/*
 * Stateless LinearLayout callback whose invoke does nothing with the layout it receives.
 */
package com.cyvaza.aichat.ui.activity.group

import android.widget.LinearLayout

object LayoutNoOpAction : (LinearLayout) -> Unit {
    override fun invoke(layout: LinearLayout) {
    }
}
