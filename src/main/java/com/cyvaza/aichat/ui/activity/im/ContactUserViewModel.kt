package com.cyvaza.aichat.ui.activity.im

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.contact.ContactBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import unnamed.ContactApi
import unnamed.ContactListView
import unnamed.LikeEvent
import unnamed.SelfApiRequest
import unnamed.httpRequest

/**
 * Results and errors both carry the requested tag back, so the view can tell which tag's list a
 * response belongs to.
 */
class ContactUserViewModel: BaseViewModel<ContactListView>() {


    fun loadContactList(tag: String?) {
        httpRequest<HttpListBo<ContactBo>>({
            setLoader {
                ContactApi.getContactList(tag)
            }
            setOnSuccess {
                view?.showContactList(tag, it.data)
            }
            setOnError { code, msg ->
                view?.onLoadError(tag, code, msg)
            }
        })

    }

    fun setLike(contactBo: ContactBo) {
        // Toggle the current like state
        val status = if (contactBo.isLike == 1) 0 else 1
        httpRequest<MarsRelationBo>({
            setLoader {
                SelfApiRequest.setLikeMars(contactBo.marsInfo!!.uId, status)
            }
            setOnSuccess {
                // isLike changes only after the server accepts it. On error the item keeps its old
                // state and only the error reaches the view.
                contactBo.isLike = status
                // marsInfo must be non-null here, as it already was for the request.
                LiveEventBus.get("set_like", LikeEvent::class.java)
                    .post(LikeEvent(contactBo.marsInfo!!, true))
                view?.updateContactItem(contactBo)
            }

            setOnError { code, msg ->
                view?.onSetLikeError(code, msg)
            }
        }, true)
    }

}
