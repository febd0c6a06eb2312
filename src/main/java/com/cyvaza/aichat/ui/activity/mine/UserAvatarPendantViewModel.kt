/*
 * Runs the two network calls for the pendant screen through MarsRepository and routes each result
 * back to the view. If the view is null when a result arrives, that result is dropped.
 */
package com.cyvaza.aichat.ui.activity.mine

import com.cyvaza.aichat.data.bo.AvatarPendantItemBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.MarsRepository
import unnamed.UserAvatarPendantView
import unnamed.requestWithoutOwner

class UserAvatarPendantViewModel : BaseViewModel<UserAvatarPendantView>() {
    fun fetchAvatarPendants() {
        requestWithoutOwner({
            loader = { MarsRepository.getAvatarPendantList() }
            onSuccess = {
                view?.showPendantList(it.data)
            }
            onError = { code, msg ->
                view?.showListError(code, msg)
            }
        })
    }

    /**
     * Passes the same item object through to onApplySuccess, and shows a loading indicator while
     * the request runs.
     */
    fun applyPendant(item: AvatarPendantItemBo) {
        requestWithoutOwner({
            loader = { MarsRepository.setAvatarPendant(item.aturId) }
            onSuccess = {
                view?.onApplySuccess(item)
            }
            onError = { code, msg ->
                view?.showApplyError(code, msg)
            }
        }, showLoading = true)
    }
}
