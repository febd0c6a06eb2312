/*
 * Returns a do-nothing TextView callback; the view argument is never read.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

fun UndercoverGameView.undercoverGameViewTextNoopSecond() = fun(v: TextView) {
}
