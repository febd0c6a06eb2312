/*
 * Singleton wrapping a nested Retrofit interface. Each public suspend method builds a PageParams
 * from pairs and forwards it to the lazily created ContactListApi. The listing calls take the next
 * cursor from the previous page's result. uploadContacts sends phone contacts such as those that
 * ContactRepository.readContacts returns.
 */
package unnamed

import com.cyvaza.aichat.data.bo.contact.ContactBo
import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.aichat.data.bo.contact.PhoneContactBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The phone contacts: the upload, the ones the server matched against registered users, and the
 * users it recommends from them, a page at a time by cursor.
 */
object ContactApi {

    private val api: ContactListApi by lazy { ApiProvider.createService(ContactListApi::class.java) }

    suspend fun getContactList(next: String?): HttpResult<HttpListBo<ContactBo>> {
        // next is sent unchanged, null included, and no default is applied here.
        return api.getContactList(PageParams("next" to next))
    }

    suspend fun getRecommendList(next: String?): HttpResult<HttpListBo<ContactRecommendBo>> {
        return api.getRecommendList(PageParams("next" to next))
    }

    suspend fun uploadContacts(contacts: List<PhoneContactBo>): HttpResult<Any> {
        // The whole list goes in a single body under contactList, with no batching.
        return api.uploadContacts(PageParams("contactList" to contacts))
    }

    interface ContactListApi {
        @POST("contact/recommend/list")
        suspend fun getRecommendList(@Body params: PageParams): HttpResult<HttpListBo<ContactRecommendBo>>

        @POST("contact/upload")
        suspend fun uploadContacts(@Body params: PageParams): HttpResult<Any>

        @POST("contact/list")
        suspend fun getContactList(@Body params: PageParams): HttpResult<HttpListBo<ContactBo>>
    }
}
