/*
 * Fetches the contact list for a tag and toggles a contact's like state through HTTP requests, and
 * reports each result to the attached ContactListView. A successful like change also updates the
 * contact in place and posts it on the event bus.
 */
package com.cyvaza.aichat.ui.activity.im

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.contact.ContactBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ContactApi
import unnamed.ContactListView
import unnamed.MarsEvent
import unnamed.SelfApiRequest
import unnamed.httpRequest

class ContactUserViewModel: BaseViewModel<ContactListView>() {


    /**
     * The tag is passed back with both the list and the error, so the view can tell which tag's
     * request finished.
     */
    fun loadContactList(tag: String?) {
        httpRequest<HttpResult<HttpListBo<ContactBo>>>({
            setLoader {
                ContactApi.getContactList(tag)
            }
            setOnSuccess {
                view?.onContactsLoaded(tag, it.data)
            }
            setOnError { code, msg ->
                view?.onContactsLoadError(tag, code, msg)
            }
        })

    }

    fun setLike(contactBo: ContactBo) {
        // Toggle the current like state
        val status = if (contactBo.isLike == 1) 0 else 1
        // Only a value of 1 counts as liked, so 1 sends 0 and any other value, 0 included, sends
        // 1. marsInfo must be non-null, or the !! throws when the loader runs.
        httpRequest<HttpResult<MarsRelationBo>>({
            setLoader {
                SelfApiRequest.setLikeMars(contactBo.marsInfo!!.uId, status)
            }
            setOnSuccess {
                // The local flag changes only after the server accepts, so a failed request leaves
                // the contact as it was. The "set_like" event then carries the contact's marsInfo
                // together with true.
                contactBo.isLike = status
                LiveEventBus.get("set_like", MarsEvent::class.java)
                    .post(MarsEvent(contactBo.marsInfo!!, true))
                view?.onContactChanged(contactBo)
            }

            setOnError { code, msg ->
                view?.showError(code, msg)
            }
        }, true)
    }

}
