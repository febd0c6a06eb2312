/*
 * Wraps a group activity with its follower list for display and keeps the two in step when the
 * current user joins or leaves. Most getters pass straight through to GroupActInfoBo.
 * addSelfFollow and removeSelfFollow change the local followList and followNum together. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import unnamed.ListUtils
import com.cyvaza.aichat.data.sp.UserInfoSp

data class GroupActTipsBo(val groupChatActInfo: GroupActInfoBo, var followList: MutableList<MarsInfoBo>?) : Parcelable {

    fun isUnStart() : Boolean = groupChatActInfo.isUnStart()

    fun isStoped() : Boolean = groupChatActInfo.isStoped()

    fun getTitleText() : String = groupChatActInfo.title

    fun getStartStopTimeText() : String = groupChatActInfo.startStopTimeText

    /**
     * Copies at most the first five followers into a new list, so callers never hold a view of
     * followList; null or empty gives an empty list.
     */
    fun getPartFollowList() : List<MarsInfoBo> {
        val followIconList = arrayListOf<MarsInfoBo>()
        val tempList = followList
        if (ListUtils.isNotEmpty(tempList)) {
            if (tempList!!.size > 5) {
                followIconList.addAll(tempList.subList(0, 5))
            } else {
                followIconList.addAll(tempList)
            }
        }
        return followIconList
    }

    /**
     * Adds one to followNum, so followNum 3 yields "4人已报名".
     */
    fun getFollowNumText() : String = "${groupChatActInfo.followNum + 1}人已报名"

    /**
     * The activity's own marsInfo always comes first, then any followers, so the result is never
     * empty.
     */
    fun getFollowListAll() : List<MarsInfoBo> {
        val allFollowList = arrayListOf<MarsInfoBo>()
        allFollowList.add(groupChatActInfo.marsInfo)
        val mFollowList = followList
        if (ListUtils.isNotEmpty(mFollowList)) {
            allFollowList.addAll(mFollowList!!)
        }
        return allFollowList
    }

    fun isActCreater() : Boolean = groupChatActInfo.isActCreater()

    fun isFollowed() : Boolean = groupChatActInfo.isFollowed()

    /**
     * followNum rises even when MarsInfoSp has no cached info and nothing is added to the list.
     */
    fun addSelfFollow() {
        if (followList == null) {
            followList = mutableListOf<MarsInfoBo>()
        }
        val marsInfo = MarsInfoSp.getMarsInfo()
        if (marsInfo != null) {
            followList?.add(marsInfo)
        }
        groupChatActInfo.followNum++
    }

    fun removeSelfFollow() {
        // Matches followers by the signed-in user's uId, or by 0L when there is no user info;
        // followNum drops by one even if no entry matched.
        val removeList = followList?.filter { it.uId == (UserInfoSp.getUserInfo()?.uId ?: 0L) }
        if (ListUtils.isNotEmpty(followList) && ListUtils.isNotEmpty(removeList)) {
            followList?.removeAll(removeList!!)
        }
        groupChatActInfo.followNum--
    }

    /**
     * Must mirror writeToParcel: activity info first, then a flag int where 0 means a null
     * followList, otherwise a size and that many elements.
     */
    constructor(parcel: Parcel) : this(
            groupChatActInfo = GroupActInfoBo.CREATOR.createFromParcel(parcel),
            followList = parcel.takeIf {
                0 != it.readInt()
            }?.let {
                val listSize = it.readInt()
                val marsInfoBoList = ArrayList<MarsInfoBo>(listSize)
                for (i in 0 until listSize) {
                    marsInfoBoList.add(MarsInfoBo.CREATOR.createFromParcel(it))
                }
                marsInfoBoList
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        groupChatActInfo.writeToParcel(parcel, flags)
        val list = followList
        if (list == null) {
            parcel.writeInt(0)
        } else {
            // presence flag, then size, then each element
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (marsInfoBo in list) {
                marsInfoBo.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupActTipsBo>{

        override fun createFromParcel(parcel: Parcel) : GroupActTipsBo {
            return GroupActTipsBo(parcel)
        }

        override fun newArray(size: Int): Array<GroupActTipsBo?> {
            return arrayOfNulls(size)
        }
    }
}
