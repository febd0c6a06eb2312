/*
 * Each call goes through httpRequest and reports to the attached view, which may be absent, so
 * every callback goes through view?. Search pages by keyword plus a next cursor, and
 * recommendations page by next alone. The contact upload tells the view nothing and only logs
 * failures.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.aichat.data.bo.contact.PhoneContactBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ApiProvider
import unnamed.ContactApi
import unnamed.Logger
import unnamed.PageParams
import unnamed.UserSearchView
import unnamed.httpRequest

/**
 * Search by nickname / ID / phone, the recommended contacts, and the upload of the phone's
 * contacts the recommendations are made from.
 */
class UserSearchViewModel : BaseViewModel<UserSearchView>() {

    fun search(keyword: String) {
        // A null next asks for the first page of results.
        searchMore(keyword, null)
    }

    /**
     * next is handed back with the result, so the view can tell a first page from a later one.
     */
    fun searchMore(keyword: String, next: String?) {
        httpRequest<HttpResult<HttpListBo<MarsInfoBo>>>({
            // keyword and next travel together in PageParams, so each later page repeats the
            // keyword.
            setLoader { ApiProvider.configApi.searchMars(PageParams("keyword" to keyword, "next" to next)) }
            setOnSuccess { view?.onSearchResult(keyword, next, it.data) }
            setOnError { code, msg -> view?.onSearchFailed(code, msg) }
        })
    }

    fun loadContacts(next: String?) {
        httpRequest<HttpResult<HttpListBo<ContactRecommendBo>>>({
            setLoader { ContactApi.getRecommendList(next) }
            setOnSuccess { view?.showRecommendedContacts(it.data) }
            setOnError { code, msg -> view?.onContactLoadFailed(code, msg) }
        })
    }

    fun updateContacts(contacts: List<PhoneContactBo>) {
        // An empty contact list sends no request.
        if (contacts.isEmpty()) {
            return
        }
        httpRequest<HttpResult<Any>>({
            setLoader { ContactApi.uploadContacts(contacts) }
            // There is no success handler, so a successful upload is silent.
            setOnError { code, msg -> Logger.d("updateContacts: $code $msg") }
        })
    }
}
