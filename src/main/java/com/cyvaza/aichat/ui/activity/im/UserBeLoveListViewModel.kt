/*
 * Pages through the users who liked the current user and toggles a like back on one of them,
 * reporting each result to the view. Every page request passes its cursor next back to the view,
 * and an empty cursor is the default.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ListFetcher
import unnamed.SelfApiRequest
import unnamed.UserBeLoveListView
import unnamed.requestWithoutOwner

class UserBeLoveListViewModel : BaseViewModel<UserBeLoveListView>() {

    fun loadUserBeLoveList(next: String = "") {
        requestWithoutOwner<HttpResult<HttpListBo<UserBeLoveBo>>>({
            setLoader { ListFetcher.fetchUserBeLoveList(next) }
            setOnSuccess {
                view?.onLoadSuccess(next, it)
                // The liked-by count is marked read only after a page loads successfully.
                MarsStatNumSp.setBeLikeNumRead()
            }
            setOnError { code, msg ->
                view?.onLoadFailed(next, code, msg)
            }
        })
    }

    fun setLike(userBeLoveBo: UserBeLoveBo) {
        // An isTwo of 1 sends 0 and any other value sends 1; the object changes only on success.
        val likeState = if (userBeLoveBo.isTwo == 1) {
            0
        } else
            1
        requestWithoutOwner<HttpResult<MarsRelationBo>>({
            setLoader { SelfApiRequest.setLikeMars(userBeLoveBo.marsInfo.uId, likeState) }
            setOnSuccess {
                userBeLoveBo.isTwo = likeState
                view?.onUserUpdated(userBeLoveBo)
            }
            setOnError { code, msg ->
                view?.showMessage(code, msg)
            }
        }, true)
    }

}
