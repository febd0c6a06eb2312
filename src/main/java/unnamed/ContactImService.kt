/*
 * Lazily creates the nested ContactImApi through ApiProvider and posts an empty body to it. No
 * cursor or other key is ever sent, so every call makes the same request.
 */
package unnamed

import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The "people you may know" list shown at the top of the messages tab.
 */
object ContactImService {

    private val api: ContactImApi by lazy { ApiProvider.createService(ContactImApi::class.java) }

    suspend fun fetchContactIm(): HttpResult<HttpListBo<ContactRecommendBo>> {
        return api.fetchContactIm(PageParams())
    }

    interface ContactImApi {
        @POST("contact/im/list")
        suspend fun fetchContactIm(@Body params: PageParams): HttpResult<HttpListBo<ContactRecommendBo>>
    }
}
