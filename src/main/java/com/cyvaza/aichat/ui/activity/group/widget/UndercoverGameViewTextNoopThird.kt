/*
 * Returns a TextView callback with no statements, so calls have no effect.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.widget.TextView

fun UndercoverGameView.undercoverGameViewTextNoopThird() = fun(v: TextView) {
}
