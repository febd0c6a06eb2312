/*
 * Returns a TextView callback that ignores its argument and does nothing.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

fun UndercoverGameView.undercoverGameViewTextNoopFourth() = fun(v: TextView) {
}
