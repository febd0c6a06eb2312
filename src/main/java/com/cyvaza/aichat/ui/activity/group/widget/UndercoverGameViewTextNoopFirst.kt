/*
 * Returns a TextView callback with an empty body; invoking it does nothing.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

fun UndercoverGameView.undercoverGameViewTextNoopFirst() = fun(v: TextView) {
}
