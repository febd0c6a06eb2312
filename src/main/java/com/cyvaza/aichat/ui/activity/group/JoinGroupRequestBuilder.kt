/*
 * Configures an HttpRequestDsl for joining a group. The loader runs JoinGroupCoroutine, the finish
 * hook dismisses the loading dialog, a success opens the chat screen and an error goes to
 * JoinGroupErrorCallback. Most constructor values only pass through to the success callback;
 * groupId is also used by the loader, and context is shared with the error handler.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.common.bo.HttpResult
import unnamed.HttpRequestDsl

class JoinGroupRequestBuilder(
    private val groupId: Long?, private val context: Context,
    private val roomType: Int,
    private val actId: Long,
    private val isAction: Boolean,
    private val extraId: Long,
    private val isGuide: Boolean,
    private val extra: String?,
) : (HttpRequestDsl<HttpResult<JoinGroupBo>>) -> Unit {
    override fun invoke(request: HttpRequestDsl<HttpResult<JoinGroupBo>>) {
        // The lambda is only stored here, so the network call runs whenever the DSL invokes the
        // loader, not while this builder runs.
        request.setLoader {
            JoinGroupCoroutine(groupId).invoke()
        }
        request.setOnFinish(DismissLoadingAction)
        request.setOnSuccess(
            JoinGroupSuccessCallback(
                context,
                groupId,
                roomType,
                actId,
                isAction,
                extraId,
                isGuide,
                extra
            )
        )
        request.setOnError(JoinGroupErrorCallback(context))
    }
}
