/*
 * Hands EditTextWatcherBase an EditText and a single-space string.
 */
package com.cyvaza.aichat.ui.activity.account

import android.view.View
import android.widget.EditText
import unnamed.EditTextWatcherBase

class NoSpaceWatcher(editText: View) : EditTextWatcherBase(editText as EditText, " ")
