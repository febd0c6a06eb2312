/*
 * Callbacks for paged contact loading. Both load callbacks echo the next cursor, so the screen can
 * tell a first page from a later one.
 */
package unnamed

import com.cyvaza.aichat.data.bo.contact.ContactBo
import com.cyvaza.common.bo.HttpListBo

/**
 * What ContactUserViewModel reports to the phone-contacts screen. next is the page cursor the
 * request was made with, empty for the first page.
 */
interface ContactListView : BaseView {
    fun onContactsLoaded(next: String?, result: HttpListBo<ContactBo>)

    fun onContactsLoadError(next: String?, errorCode: Int, errorMsg: String?)

    fun onContactChanged(contactBo: ContactBo)

    fun showError(errorCode: Int, errorMsg: String?)
}
