/*
 * Sends the question, answer and reply-correction requests for a chat message to three POST
 * endpoints through a private Retrofit service. Each public method builds a PageParams body and
 * returns the HttpResult unchanged. For the message calls, messageParams fills the body from
 * dialogKey, msgIdKey and msgAttr.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.ErrorCorrectAnswerBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectResultBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Mars-training chat: fetch the question behind a message, answer it, or correct a wrong reply.
 * A service dialog's help button fetches the question by dialog key alone.
 */
object ImRepository {

    interface Service {
        @POST("im/question/get")
        suspend fun getQuestion(@Body params: PageParams): HttpResult<ErrorCorrectResultBo>

        @POST("im/question/answer")
        suspend fun answerQuestion(@Body params: PageParams): HttpResult<ErrorCorrectAnswerBo>

        @POST("im/reply/correct")
        suspend fun correctReply(@Body params: PageParams): HttpResult<ErrorCorrectAnswerBo>
    }

    /**
     * The service is built once by ApiProvider, on first use, so nothing is created until a method
     * runs.
     */
    private val api by lazy { ApiProvider.createService(Service::class.java) }

    private fun messageParams(dialogKey: String, msgIdKey: String, msgAttr: String?) =
        PageParams("dialogKey" to dialogKey, "msgIdKey" to msgIdKey, "msgAttr" to msgAttr)

    suspend fun getQuestion(dialogKey: String, msgIdKey: String, msgAttr: String?): HttpResult<ErrorCorrectResultBo> {
        return api.getQuestion(messageParams(dialogKey, msgIdKey, msgAttr))
    }

    /**
     * Sends only dialogKey, with no msgIdKey or msgAttr key in the body.
     */
    suspend fun getQuestion(dialogKey: String): HttpResult<ErrorCorrectResultBo> {
        return api.getQuestion(PageParams("dialogKey" to dialogKey))
    }

    suspend fun answerQuestion(dialogKey: String, msgIdKey: String, msgAttr: String?, contentList: List<List<String>>): HttpResult<ErrorCorrectAnswerBo> {
        // contentList is added to the message params after they are built, so the body holds four
        // keys.
        return api.answerQuestion(messageParams(dialogKey, msgIdKey, msgAttr).apply { put("contentList", contentList) })
    }

    suspend fun correctReply(dialogKey: String, msgIdKey: String, msgAttr: String?, contentList: List<List<String>>): HttpResult<ErrorCorrectAnswerBo> {
        // The body is the same as answerQuestion's; only the path differs.
        return api.correctReply(messageParams(dialogKey, msgIdKey, msgAttr).apply { put("contentList", contentList) })
    }
}
