/*
 * Holds a TextView consumer that accepts a view and does nothing.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

internal val HideTextViewConsumer: (TextView) -> Unit = { _ ->
}
