/*
 * Loads two kinds of user lists through ListFetcher and toggles a follow flag through
 * SelfApiRequest, passing results to the attached view. Each request sets a loader, a success
 * callback and an error callback in requestWithoutOwner; since callbacks use view?, results are
 * dropped when no view is attached.
 */
package com.cyvaza.aichat.ui.activity.mine

import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.common.base.BaseViewModel
import unnamed.ListFetcher
import unnamed.SelfApiRequest
import unnamed.UserFollowView
import unnamed.requestWithoutOwner

class UserFollowViewModel : BaseViewModel<UserFollowView>() {

    fun loadList(isLoveList: Boolean, next: String) {
        if (isLoveList)
            loadLoveList(next)
        else loadBeLoveList(next)
    }

    fun loadBeLoveList(next: String?) {
        requestWithoutOwner({
            setLoader { ListFetcher.fetchBeLoveList(next) }
            setOnSuccess {
                // A null next is reported to the view as an empty string.
                view?.onList(next ?: "", it.data)
                // Runs only after a successful load, so a failed fetch leaves MarsStatNumSp
                // unchanged.
                MarsStatNumSp.setBeLikeNumRead()
            }
            setOnError { code, msg -> view?.onError(code, msg) }
        })
    }

    fun loadLoveList(next: String?) {
        requestWithoutOwner({
            setLoader { ListFetcher.fetchLoveList(next) }
            setOnSuccess { view?.onList(next ?: "", it.data) }
            setOnError { code, msg -> view?.onError(code, msg) }
        })
    }


    fun setLike(userBeLoveBo: UserBeLoveBo) {
        // A value of 1 becomes 0; any other value, including 0, becomes 1.
        var newFollow = if (userBeLoveBo.isMyFollow == 1) 0 else 1
        requestWithoutOwner({
            setLoader {
                SelfApiRequest.setLikeMars(userBeLoveBo.marsInfo.uId, newFollow)
            }
            setOnSuccess {
                // The object is changed only after the server call succeeds, so a failed request
                // leaves its flags as they were.
                userBeLoveBo.isMyFollow = newFollow
                // mark as mutual when both sides follow each other
                if (userBeLoveBo.isMyFollow == 1 && userBeLoveBo.isFollowMe == 1) {
                    userBeLoveBo.isTwo = 1
                } else {
                    userBeLoveBo.isTwo = 0
                }
                view?.onLikeChange(userBeLoveBo)
            }
            // Errors from this call go to onToastEvent, while the list loads report theirs through
            // onError.
            setOnError { code, msg -> view?.onToastEvent(code, msg) }
        }, true)
    }
}
