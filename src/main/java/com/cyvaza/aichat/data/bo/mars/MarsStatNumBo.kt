/*
 * Carries mutable counters for visits, likes, interactions and new items, each defaulting to zero,
 * plus an optional group status.
 */
package com.cyvaza.aichat.data.bo.mars

/**
 * groupStat lacks a default, so each constructor call must pass it, possibly null.
 */
data class MarsStatNumBo(

    //近期访问数
    var visitNum: Int = 0,

    //本周点赞数(关注我的)
    var likeNum: Int = 0,

    //本周被点赞数
    var likeBeNum: Int = 0,

    //本周互动数（评论+回复）
    var interactNum: Int = 0,

    //新动态数
    var eventNewNum: Int = 0,

    //新点赞数
    var likeNewNum: Int = 0,

    var witRewardNum: Int = 0,

    //主界面扭蛋任务（0没领取，1领取了）
    var expTaskNum: Int = 0,

    //动态评论点赞新数（好友评论和动态点赞）
    var circleEventNewNum: Int = 0,

    //背包最新的消息通知
    var backPackNewNum: Int = 0,

    var suitMergeNewNum: Int = 0,

    //未查看的赞或踩
    var unReadAttitudeNum: Int = 0,

    //圈子下新的消息
    var groupStat: GroupStatBo?,

    )
