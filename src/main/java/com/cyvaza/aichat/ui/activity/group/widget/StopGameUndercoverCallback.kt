/*
 * Accepts the result of stopping the game and does nothing with it.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.common.bo.HttpResult

internal val StopGameUndercoverCallback: (HttpResult<Any>) -> Unit = { _ ->

}
