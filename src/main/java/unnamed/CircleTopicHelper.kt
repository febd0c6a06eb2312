/*
 * Publishes a circle topic after local checks and broadcasts the result. releaseCircleTopic
 * rejects blank content, a missing network or any sensitive-word match with a toast. It then shows
 * the loading dialog and calls requestReleaseCircleTopic, which submits the content through
 * CircleRepository. On success it posts a TopicSubmitEvent to observeReleaseTopic subscribers,
 * shows a toast and passes the returned data to onSuccess. On error it shows the message as a
 * toast when there is one.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.common.bo.HttpResult

object CircleTopicHelper {

    fun releaseCircleTopic(
        context: Context,
        circleId: Long?,
        content: String?,
        onSuccess: ((CircleDataBo?) -> Unit)?
    ) {
        // trim on a null content yields null, which isEmpty treats as empty, so null, empty and
        // whitespace-only input all stop here with a toast.
        if (TextUtils.isEmpty(content?.trim())) {
            ToastUtils.show(context, "请输入内容...")
            return
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.show(context, "发布失败，请检查网络")
            return
        }

        val matchRebel = SensitiveWordHelper.getSensitiveWord(content.toString(), 2)
        if (matchRebel.size > 0) {
            ToastUtils.show(context, "内容违规，建议修改")
            return
        }

        // Both the success and error callbacks below dismiss this dialog.
        LoadingDialog.show("正在发布")
        requestReleaseCircleTopic(context, circleId, content, onSuccess)
    }

    fun observeReleaseTopic(
        owner: LifecycleOwner,
        observer: Observer<TopicSubmitEvent>,
    ) {
        LiveEventBus.get("release_topic", TopicSubmitEvent::class.java)
            .observe(owner, observer)
    }

    fun requestReleaseCircleTopic(
        context: Context?,
        circleId: Long?,
        content: String?,
        onSuccess: ((CircleDataBo?) -> Unit)?,
    ) {
        // A null circleId sends an empty id list.
        val list = mutableListOf<Long>()
        if (circleId != null) {
            list.add(circleId)
        }
        requestWithoutOwner<HttpResult<CircleDataBo>> {
            setLoader {
                CircleRepository.releaseTopic(content, list)
            }
            setOnSuccess {
                LoadingDialog.dismiss()
                // Uses the same key as observeReleaseTopic, so its observers receive this event.
                LiveEventBus.get("release_topic", TopicSubmitEvent::class.java)
                    .post(TopicSubmitEvent(circleId, it.data))
                context?.also { c ->
                    ToastUtils.show(c, "发布成功")
                }
                onSuccess?.invoke(it.data)
            }
            setOnError { _, message ->
                LoadingDialog.dismiss()
                message?.let {
                    context?.also { c ->
                        ToastUtils.show(c, it)
                    }
                }
            }
        }
    }
}
