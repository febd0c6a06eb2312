/*
 * Holds a TextView consumer that ignores its argument and changes nothing.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

internal val ClearTextViewConsumer: (TextView) -> Unit = { _ ->
}
