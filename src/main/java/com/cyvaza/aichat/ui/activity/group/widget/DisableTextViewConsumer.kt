/*
 * Holds a TextView consumer whose empty body leaves the view untouched.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

internal val DisableTextViewConsumer: (TextView) -> Unit = { _ ->
}
