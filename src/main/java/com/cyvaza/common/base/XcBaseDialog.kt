package com.cyvaza.common.base

import android.app.Dialog
import android.content.Context

/**
 * Base of the app's dialogs; DialogManager keeps them to dismiss them all at once.
 */
open class XcBaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
