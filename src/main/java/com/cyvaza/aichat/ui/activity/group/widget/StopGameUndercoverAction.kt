/*
 * Calls LoadingDialog's dismiss when invoked, taking no arguments and returning nothing.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.LoadingDialog

internal val StopGameUndercoverAction: () -> Unit = LoadingDialog::dismiss
