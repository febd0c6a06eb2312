/*
 * Returns a TextView callback whose body is empty, so it does nothing.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

fun UndercoverGameView.undercoverGameViewTextNoopFifth() = fun(v: TextView) {
}
