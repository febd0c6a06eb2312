/*
 * Holds the decoded content of one chat message as a flat, Gson-mapped data class, where each
 * message kind fills only the fields it uses: text and links, media size and URLs, question and
 * answer texts, gift data and result data. Most fields carry @JsonAdapter, so Gson handles that
 * field with the named adapter class instead of its default reflective mapping. Fields declared
 * var can be reassigned after parsing, while val fields such as atUser, links and the gift and
 * result groups keep whatever value construction or Gson gave them. Defaults differ by type: text
 * starts as an empty string, the other strings as null, most numbers as 0 and fpsNum as null.
 * getNameText gives callers a non-null view of name.
 */
package com.cyvaza.aichat.data.bo.im

import android.text.TextUtils
import com.google.gson.annotations.JsonAdapter
import com.cyvaza.common.bo.AtUser
import com.cyvaza.common.bo.HighText
import com.cyvaza.common.helper.com.cyvaza.common.utils.gson.IntIgnoreNullAdapter
import com.cyvaza.common.utils.gson.IntIgnoreZeroAdapter
import com.cyvaza.common.utils.gson.LongIgnoreZeroAdapter
import com.cyvaza.common.utils.gson.StringIgnoreEmptyAdapter

/**
 *    desc   : 消息内容信息
 */
data class IMMessageBodyBo(
    var text: String? = "", // 消息文本
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var title: String? = null, // 标题
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var url: String? = null, // 内容连接配置
    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var width: Int = 0, // 宽度
    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var height: Int =0, // 高度
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    var size: Long = 0, // 大小
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var toUrl: String? = null, // 点击处理 toUrl
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var btnUrl: String? = null, // 点击按钮跳转
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var urlImage: String? = null, // 连接消息图片
    var high: List<HighText>? = null,  // 高亮文本
    val atUser: List<AtUser>? = null, // at用户
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var key: String? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var name: String? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var urlIcon: String? = null, //图标图片
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var urlSvga: String? = null, //SVGA 动画文件
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var urlAudio: String? = null, //声音文件

    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var attr: String? = null,
    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var showMode: Int? = 0, // 显示模式
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    var time: Long = 0L, // 消息时间

    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var btnText: String? = null, // 按钮文本

    @JsonAdapter(LongIgnoreZeroAdapter::class)
    var rlrId: Long = 0,

    @JsonAdapter(LongIgnoreZeroAdapter::class)
    var uId: Long = 0, // 用户id


    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var questionText: String? = null, // 问题文案


    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var typeName: String? = null, // 类型名称

    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var descText: String? = null, // 问题描述
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var answerText: String? = null, // 答案描述

    @JsonAdapter(LongIgnoreZeroAdapter::class)
    var gId: Long? = 0,

    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var desc: String? = null, // 描述

    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var modeType: Int? = 0,  // 模式

    @JsonAdapter(IntIgnoreNullAdapter::class)
    var urlType: Int? = 0,  // 链接类型

    @JsonAdapter(IntIgnoreZeroAdapter::class)
    var type: Int? = 0,  // 类型

    @JsonAdapter(LongIgnoreZeroAdapter::class)
    var ctrId: Long? = 0,

    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var titleImageUrl: String? = null, // 主标题图片

    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    var bgImageUrl: String? = null, // 背景图片

    var itemList: List<AttitudeRankItemBo>? = null,

    val links: List<IMLinkMessageBo>? = null, // 链接消息

    //-----------------礼物数据-----------
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    val uIdGift: Long? = 0,  // 赠送礼物 用户 ID
    val uIdGifts: List<Long>? = null,  // 接收礼物用户列表
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    val gfId: Long? = 0,  //礼物 id
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val gfName: String? = null,  //礼物名称
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    val gfPrice: Long? = 0,  //礼物标价
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    val gfNum: Long? = 0,  // 礼物数量
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val giftUrl: String? = null,//礼物图标Url
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val groupName: String? = null,//礼物组名称
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val groupSvga: String? = null,//礼物组SVGA动画Url
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val groupAudio: String? = null,//礼物组音效url
    @JsonAdapter(IntIgnoreNullAdapter::class)
    val fpsNum: Int? = null,//礼物组动画播放帧率

    //-----------------结果-----------
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val resultKey: String? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val resultName: String? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val resultIcon: String? = null,
    @JsonAdapter(StringIgnoreEmptyAdapter::class)
    val groupKey: String? = null,
    @JsonAdapter(LongIgnoreZeroAdapter::class)
    val eilId: Long? = 0,
    @JsonAdapter(IntIgnoreZeroAdapter::class)
    val faceCamera: Int? = 0 // 语音：1 前置摄像头录制
) {

    // Returns name, or an empty string whenever name is null or has zero length, so callers can
    // bind it to a view without a null check. TextUtils.isEmpty treats null and "" alike. For
    // example, name = null gives "", name = "" gives "", and name = "abc" gives "abc". Whitespace
    // is not empty, so name = " " comes back unchanged as " ".
    fun getNameText(): String {
        // The isEmpty check has already excluded null. The call to toString() is still needed
        // because name is a mutable nullable property, which Kotlin will not smart-cast to String.
        // Without the guard, the nullable toString() extension would turn null into the text
        // "null".
        return if (!TextUtils.isEmpty(name)) name.toString() else ""
    }

}
