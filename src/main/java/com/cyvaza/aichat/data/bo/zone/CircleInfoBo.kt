/*
 * A parcelable post record that holds ids, counters, media, topics and attached info objects, and
 * derives display strings from them. It builds styled text with clickable topic spans, formats the
 * firstTime timestamp in several patterns, and works out share, privacy and ownership flags. The
 * private Parcel constructor reads fields in exactly the order writeToParcel writes them. Each
 * nullable object is preceded by an int presence flag, and each list also by its size. The
 * measurement fields below sit outside the primary constructor, so they are never parceled and
 * restart at their defaults after every read.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.zone.CircleTopicListActivity
import com.cyvaza.aichat.ui.activity.zone.CircleTopicNameListActivity
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.ClickSpan
import unnamed.DisplayFormatUtil
import unnamed.ListUtils
import com.cyvaza.aichat.data.sp.UserInfoSp
import unnamed.SpanTextBuilder
import unnamed.TimeFormatter3
import unnamed.TopicPatterns

/**
 * 圈子信息
 * type 2: 只允许自己看
 * uId 发布人id
 * likeNum 赞数
 * commentNum 评论数
 * showNum 展示数
 * relation 交互
 */
data class CircleInfoBo(
    val ctrId: Long, val uId: Long, val gId: Long, val mruId: Long,
    val type: Int, val weatherCode: Long,
    val weatherData: WeatherDataBo?, val text: String, val mediaNum: Int, var likeNum: Long, var commentNum: Long,
    val showNum: Int, val firstTime: Long,
    val mediaList: MutableList<CircleMediaBo>?,
    val relation: CircleRelation?, val topicList: List<CircleTopicBo>?,
    var marsInfo: MarsInfoBo?, var groupChatInfo: GroupChatInfoBo?, var topicAdSet: TopicAdSetBo?
) : Parcelable {

    /**
     * 是否已经测算过文本
     */
    var isMeasureCircleText = false
    /**
     * Like isMeasureCircleText, this and foldCircleText are body properties, so writeToParcel,
     * equals(), hashCode() and copy() all ignore them.
     */
    var isOpenText = false
    var foldCircleText = ""

    /**
     * Must mirror writeToParcel read for read; adding or reordering a field on one side only
     * shifts every later value. readString()!! relies on text being non-null, which the
     * constructor type guarantees on the writing side.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.takeIf { it.readInt() != 0 }?.run { WeatherDataBo.CREATOR.createFromParcel(this) },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.takeIf { it.readInt() != 0 }?.run {
            // Inside apply, this is the list, so readInt() resolves to the parcel and is read once
            // as the element count; this@run passes the parcel to each element's creator.
            ArrayList<CircleMediaBo>().apply {
                for (i in 0 until readInt()) {
                    add(CircleMediaBo.CREATOR.createFromParcel(this@run))
                }
            }
        },
        parcel.takeIf { it.readInt() != 0 }?.run { CircleRelation.CREATOR.createFromParcel(this) },
        parcel.takeIf { it.readInt() != 0 }?.run {
            ArrayList<CircleTopicBo>().apply {
                for (i in 0 until readInt()) {
                    add(CircleTopicBo.CREATOR.createFromParcel(this@run))
                }
            }
        },
        parcel.takeIf { it.readInt() != 0 }?.run { MarsInfoBo.CREATOR.createFromParcel(this) },
        parcel.takeIf { it.readInt() != 0 }?.run { GroupChatInfoBo.CREATOR.createFromParcel(this) },
        parcel.takeIf { it.readInt() != 0 }?.run { TopicAdSetBo.CREATOR.createFromParcel(this) },
    )

    fun hasTextContent(): Boolean = !TextUtils.isEmpty(text)

    fun hasMedia(): Boolean = ListUtils.isNotEmpty(mediaList)

    fun getCommentNumFormatText() = DisplayFormatUtil.formatNumber(commentNum).toString()

    fun getCommentNumText() = commentNum.toString()

    fun getLikeNumFormatText() = DisplayFormatUtil.formatNumber(likeNum).toString()

    fun getLikeNumText() = likeNum.toString()

    /**
     * Each found span gets the brand blue colour and a click that opens the topic-name list with
     * that span's text.
     */
    private fun addOuthTopicData(textBuilder: SpanTextBuilder, textSizes: MutableList<SpanTextBuilder.HighlightSpan>?) {
        textSizes?.forEach { textSize ->
            textBuilder.setHighlight(R.color.color_brand_blue_1, textSize)
            textBuilder.setClick(textSize, ClickSpan {
                CircleTopicNameListActivity.start(it.context, textSize.text)
            })
        }
    }

    /**
     * Returns null when text is empty or has no '#', which skips the pattern search; the forEach
     * in addOuthTopicData then does nothing.
     */
    private fun getContentTextSize(): MutableList<SpanTextBuilder.HighlightSpan>? {
        return if (!TextUtils.isEmpty(text) && text.contains("#")) {
            TopicPatterns.findTopics(text, TopicPatterns.TOPIC_PATTERN)
        } else {
            null
        }
    }

    /**
     * With no topicList only inline #topic# spans are styled; otherwise only topicList[0] is
     * appended, for example text "hi" and name "cat" give "hi   #cat#  ", and that suffix opens
     * the topic list by tprsId.
     */
    fun getContentStyleText(circleText: String = text): CharSequence {
        val topicList = this.topicList
        if (topicList.isNullOrEmpty()) {
            return SpanTextBuilder(circleText).apply {
                addOuthTopicData(this, getContentTextSize())
            }.spannableStringBuilder
        }
        val bo = topicList[0]
        val topicText = "#" + bo.name + "#"
        val webTtext = circleText + "   " + topicText + "  "
        return SpanTextBuilder(webTtext).apply {
            setHighlightText(R.color.color_brand_blue_1, topicText)
            setClickText(topicText, ClickSpan {
                CircleTopicListActivity.start(it.context, bo.tprsId)
            })
            addOuthTopicData(this, getContentTextSize())
        }.spannableStringBuilder
    }

    /**
     * 日期 - 日 (10)
     */
    fun getDateDayText(): String {
        return TimeFormatter3.formatTimestamp(firstTime, "dd")
    }

    /**
     * 日期 - 月份  (11月)
     */
    fun getDateMonthText(): String {
        return TimeFormatter3.formatTimestamp(firstTime, "MM月")
    }

    /**
     * 日 (10)
     */
    fun getDayText(): String {
        // Same pattern as getDateDayText.
        return TimeFormatter3.formatTimestamp(firstTime, "dd")
    }

    /**
     * 2022-01-02
     */
    fun getYMDDateText(): String {
        return TimeFormatter3.formatTimestamp(firstTime, "yyyy-MM-dd")
    }

    fun getYearMonthText(): String {
        return TimeFormatter3.formatTimestamp(firstTime, "yyyy年MM月")
    }

    /**
     * 日期
     */
    fun getDayDateText(): String {
        return TimeFormatter3.formatChineseDate(firstTime)
    }

    /**
     * 日期 + 时间
     */
    fun getShowDateText(): String {
        // Joins the Chinese date and the relative time with two spaces.
        return getDayDateText() + "  " + getSpecificTimeText()
    }

    /**
     * 时间（具体）
     */
    fun getSpecificTimeText(): String {
        return TimeFormatter3.formatRelativeTime(firstTime)
    }

    /**
     * 获取星期
     */
    fun getWeekText(): String {
        // The Chinese locale with EEEE yields the full weekday name, such as 星期一.
        val sdf = SimpleDateFormat("EEEE", Locale.CHINESE)
        // firstTime is treated as seconds here and scaled to the milliseconds Date expects, so
        // 1700000000 becomes 1700000000000.
        return sdf.format(Date(firstTime * 1000))
    }

    /**
     * 是否自动发布
     */
    fun isAutoPublish(): Boolean = mruId > 0

    /**
     * 是否能分享
     */
    fun isCanShare(): Boolean {
        // Any gId above 0 blocks sharing whatever the type; with gId 0, only type 2 blocks it, so
        // gId 0 and type 1 return true.
        return if (gId > 0) {
            false
        } else type != 2
    }

    /**
     * 第一个媒体的展示地址
     */
    fun getOneMediaUrl(): String? {
        return mediaList?.getOrNull(0)?.urlShow
    }

    /**
     * @return 第一个媒体的比例
     */
    fun getRatio(): Float {
        // Falls back to 1f when there is no media, so callers always get a usable ratio.
        return if (ListUtils.isNotEmpty(mediaList)) {
            mediaList!!.first().ratio
        } else 1f
    }

    /**
     * A missing relation counts as not liked.
     */
    fun isLike(): Boolean = relation?.isLiked() ?: false

    fun getFirstMediaData(): CircleMediaBo? {
        return mediaList?.firstOrNull()
    }

    fun getShortText(): String {
        // Texts over 16 characters keep the first 16 plus "...", so a 20-character text becomes 19
        // characters; exactly 16 is returned unchanged.
        return if (!TextUtils.isEmpty(text) && text.length > 16) {
            val shorText = text.substring(0, 16)
            "$shorText..."
        } else text
    }

    /**
     * 是否是自己的发布
     */
    fun isSelfPubliash(): Boolean = uId == (UserInfoSp.getUserInfo()?.uId ?: 0L)

    /**
     * 是否是私有的
     */
    fun isPrivateCircle(): Boolean = type == 2

    /**
     * 分享圈子用的图片链接
     */
    fun getShareMediaUrl(): String? {
        // Uses the first media's showMediaUrl when media exists, otherwise the marsInfo avatar;
        // null when neither is present.
        return if (ListUtils.isNotEmpty(mediaList)) {
            mediaList?.firstOrNull()?.showMediaUrl
        } else marsInfo?.avatarUrl
    }

    /**
     * Always yields 1, 2 or 3: 3 when the first media type is 2, 2 for any other media, and 1
     * without media whether or not avatarUrl is empty.
     */
    fun getShareMediaUrlType(): Int? {
        return if (ListUtils.isNotEmpty(mediaList)) {
            var type = mediaList?.firstOrNull()?.type
            if (type != null && type == 2) {
                3
            } else 2
        } else {
            val data = marsInfo?.avatarUrl
            if (!TextUtils.isEmpty(data)) {
                1
            } else 1
        }
    }

    /**
     * 是否是视频
     */
    fun isVideo(): Boolean {
        // False when there is no media; otherwise the first media item decides.
        getFirstMediaData()?.let {
            return it.isVideo()
        }
        return false
    }

    /**
     * Nullable objects are written as 1 plus payload or a lone 0, and lists as 1, size, then
     * elements; the Parcel constructor depends on this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(ctrId)
        dest.writeLong(uId)
        dest.writeLong(gId)
        dest.writeLong(mruId)
        dest.writeInt(type)
        dest.writeLong(weatherCode)
        weatherData?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        dest.writeString(text)
        dest.writeInt(mediaNum)
        dest.writeLong(likeNum)
        dest.writeLong(commentNum)
        dest.writeInt(showNum)
        dest.writeLong(firstTime)
        // The size is written before the elements so the reader knows how many creators to call.
        mediaList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { media ->
                media.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        relation?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        topicList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { topic ->
                topic.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        marsInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        groupChatInfo?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        topicAdSet?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    /**
     * Zero states that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
     * Parcelable framework looks up.
     */
    companion object CREATOR : Parcelable.Creator<CircleInfoBo> {
        override fun createFromParcel(parcel: Parcel): CircleInfoBo {
            return CircleInfoBo(parcel)
        }

        /**
         * The framework fills these null slots itself.
         */
        override fun newArray(size: Int): Array<CircleInfoBo?> {
            return arrayOfNulls(size)
        }
    }
}
