/*
 * Two suspending POSTs for the question-box story. getBoxDialog opens a box by its bizKey, and
 * replyBox sends one answer. Both return the next step. ApiProvider creates the service on the
 * first call.
 */
package unnamed

import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainStepBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Mars's question boxes: open a box story and answer one of its steps.
 */
object MarsTrainRepository {

    interface Service {
        @POST("mars/train/box/dialog")
        suspend fun getBoxDialog(@Body params: PageParams): HttpResult<MarsTrainStepBo>

        @POST("mars/train/box/reply")
        suspend fun replyBox(@Body params: PageParams): HttpResult<MarsTrainStepBo>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getBoxDialog(bizKey: String): HttpResult<MarsTrainStepBo> {
        return api.getBoxDialog(PageParams().apply { put("bizKey", bizKey) })
    }

    /**
     * bizSource and bizType are the answer's content and input type; they are sent only when given.
     */
    suspend fun replyBox(bizKeyDialog: String, bizKey: String, bizSource: String?, bizType: Int): HttpResult<MarsTrainStepBo> {
        // Both keys are always sent, and the optional fields are added after them.
        val params = PageParams().apply { put("bizKeyDialog", bizKeyDialog); put("bizKey", bizKey) }
        if (bizSource != null) params["bizSource"] = bizSource
        // A bizType of -1 means no input type, so the key is left out of the body.
        if (bizType != -1) params["bizType"] = bizType
        return api.replyBox(params)
    }
}
