/*
 * Holds the app-wide settings as one mutable data class: agreement and page URLs, captcha and
 * feature switches stored as Int values, timing values, and lists of group-chat and Mars option
 * objects. Every property has a default, so an instance can be built with no arguments and filled
 * in afterwards. No methods act on it here, so readers take values straight from the properties.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.aichat.data.bo.mars.MarsAgeLabelBo
import com.cyvaza.aichat.data.bo.mars.MarsGenderBo
import com.cyvaza.aichat.data.bo.mars.MarsKidneyBo

/**
 * Defaults follow the type: numbers start at 0, non-null strings at an empty string, non-null
 * lists at a fresh empty mutable list, and nullable strings, objects and schemeAllowList at null.
 * Callers must null-check those nullable fields but can iterate the non-null lists directly. As a
 * data class, equals and copy() cover every property here; copy() keeps the same list references,
 * so a copy and its source share and change the same lists.
 */
data class SystemConf(
    /**
     * 隐私协议
     */
    var urlPrivacy:String="",
    /**
     * 注册协议
     */
    var urlRegAgreement:String="",
    /**
     * 权限地址
     */
    var appFunctionAuthorityUrl:String="",
    /**
     * 版本
     */
    var appPrivacyVersion:Int=0,
    /**
     * 提现规则页面地址
     */
    var appCashMoneyUrl:String="",
    /**
     * 钱包页面地址
     */
    var appWalletUrl:String="",
    /**
     * 意见反馈页面地址
     */
    var feedbackUrl:String="",
    /**
     * 注册时是否需要验证码
     */
    var captchaReg:Int=0,
    /**
     * 登录是否需要验证码
     */
    var captchaSignIn:Int=0,
    /**
     * 心跳间隔
     */
    var heartbeatTime:Int=0,
    /**
     * 关系等级同步时间（小时）
     */
    var imLevelRsyncTime:Int=0,
    /**
     * 群聊尬聊性别设置
     */
    var marsGenderList: MutableList<MarsGenderBo> = mutableListOf(),
    /**
     * 群聊尬聊标签设置
     */
    var marsAgeLabelList: MutableList<MarsAgeLabelBo> = mutableListOf(),
    /**
     * 创建火星的形象模板
     */
    var marsKidneyList: MutableList<MarsKidneyBo> = mutableListOf(),
    /**
     * 创建火星的生日礼物
     */
    var marsGiftList: MutableList<MarsGenderBo> = mutableListOf(),
    var imRecvTime:Int=0,
    var tokenMatchReg:String?=null,
    /**
     * 消息撤回时限(秒)
     */
    var groupRevokeMsgTime:Long=0,
    /**
     * 群组审核地址
     */
    var createGroupChatUrl:String?=null,
    /**
     * 创群条件查询接口
     */
    var verifyGroupChatUrl:String?=null,
    /**
     * 弹窗运营位
     */
    var adTips: DialogAdBo? = null,
    /**
     * 是否显示活动入口
     */
    var uIdActSet:Long=0L,
    /**
     * 群自动退出提示语
     */
    var groupAutoQuitTipText:String?=null,
    /**
     * 消息气泡
     */
    var groupMsgAttitudeList: MutableList<AttitudeSetBo> = mutableListOf(),
    /**
     * pk设置
     */
    var adPkSet: AdPkSetBo? = null,
    /**
     * 上传文件地址
     */
    var urlImagePrefix:String?=null,
    /**
     * 上传地址前缀
     */
    var urlFilesPrefix:String?=null,
    /**
     * 表情配置
     */
    var emotionConf:EmotionConfBo?=null,
    /**
     * scheme白名单
     */
    var schemeAllowList:MutableList<String>?=null,
    /**
     * 是否为新用户引导
     */
    var newUserBoot:Int = 0,
    /**
     * 转盘按钮开关
     */
    var rouletteBtnSwitch:Int = 0,
    /**
     * 转盘按钮地址
     */
    var rouletteBtnUrl:String?=null,
)
