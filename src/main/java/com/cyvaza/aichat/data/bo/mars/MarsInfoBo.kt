/*
 * Carries one user's profile and derives the strings, counts and flags that screens show from it.
 * The display helpers build their text from the raw fields on each call. They use
 * DisplayFormatUtil for number and constellation formatting, and the stored login user from
 * UserInfoSp to tell whether the profile is the viewer's own. The object moves between Android
 * components as a Parcelable, so writeToParcel and CREATOR.createFromParcel must visit the fields
 * in the same order, with a 0/1 marker ahead of each nullable object and list. Equality and
 * hashing use only mruId and uId, so the mutable counters can change without affecting set or map
 * membership.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.group.SchoolBo
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import unnamed.DisplayFormatUtil
import unnamed.ListUtils
import unnamed.Logger
import com.cyvaza.aichat.data.sp.UserInfoSp

/**
 * The constructor parameters double as the parcel layout: adding or reordering one means changing
 * both writeToParcel and createFromParcel at the same position.
 */
data class MarsInfoBo(
    val mruId: Long = 0,//用户Id
    val uId: Long = 0,//用户Id
    val idNum: String?,//恩恩Id
    var nickName: String = "",//昵称
    val gender: Int = 0,//性别   1:男 2:女
    val birthDayString: String?,//生日
    var avatar: String?,//用户头像
    val bgImage: String?,//背景图
    val ageLabel: String?,//几后标签
    val areaText: String?,//区域
    val kidney: SetOptionKvBo?,//肾
    val matchArea: SetOptionKvBo?,//匹配地形
    val matchGender: SetOptionKvBo?,//匹配男女
    val loveStatus: SetOptionKvBo?,//情感状况
    val greetText: String?,//注册描述
    val dailyAim: List<LabelBo>?,//日常目的
    val gameLove: List<LabelBo>?,//游戏爱好
    var shapeData: ShapeDataBo?,//形状
    var avatarIcon: String?,//头像挂件
    var likeNum: Long = 0,//喜欢数
    var likeBeNum: Long = 0,//喜欢TA 被喜欢数量
    val type: Int = 0,//是否黄V   0：不是，1：是
    var contentNum: Long = 0,  //动态数量
    val contentPrivateNum: Long = 0,  //无权限个数
    val firstTime: Long = 0,   //首次登陆区域（1：登陆过，0：未登陆过）
    var isAll: Int = 0,//是否是查看他人 全部信息         0：简要信息  1：详细信息
    var school: SchoolBo? = null//学校信息
) : Parcelable {

    /**
     * 等级信息; kept in the stored JSON, not in the parcel
     */
    var level: MarsInfoLevelBo? = null


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MarsInfoBo> {
            override fun createFromParcel(parcel: Parcel): MarsInfoBo {
                // Reads must follow writeToParcel step for step; a single mismatch shifts every
                // later read onto the wrong bytes.
                val mruId = parcel.readLong()
                val uId = parcel.readLong()
                val idNum = parcel.readString()
                // writeToParcel always writes the non-null nickName, so the non-null assertion
                // holds for parcels produced by this class.
                val nickName = parcel.readString()!!
                val gender = parcel.readInt()
                val birthDayString = parcel.readString()
                val avatar = parcel.readString()
                val bgImage = parcel.readString()
                val ageLabel = parcel.readString()
                val areaText = parcel.readString()
                // A leading int of 0 means the writer stored null; any other value means a
                // SetOptionKvBo follows.
                val kidney =
                    if (parcel.readInt() == 0) null else SetOptionKvBo.CREATOR.createFromParcel(
                        parcel
                    )
                val matchArea =
                    if (parcel.readInt() == 0) null else SetOptionKvBo.CREATOR.createFromParcel(
                        parcel
                    )
                val matchGender =
                    if (parcel.readInt() == 0) null else SetOptionKvBo.CREATOR.createFromParcel(
                        parcel
                    )
                val loveStatus =
                    if (parcel.readInt() == 0) null else SetOptionKvBo.CREATOR.createFromParcel(
                        parcel
                    )
                val greetText = parcel.readString()
                // Lists carry two ints before their items, the presence marker and then the
                // element count, e.g. 1, 2, label, label.
                val dailyAim = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    List(size) { LabelBo.CREATOR.createFromParcel(parcel) }
                }
                val gameLove = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    List(size) { LabelBo.CREATOR.createFromParcel(parcel) }
                }
                val shapeData =
                    if (parcel.readInt() == 0) null else ShapeDataBo.CREATOR.createFromParcel(parcel)
                val avatarIcon = parcel.readString()
                val likeNum = parcel.readLong()
                val likeBeNum = parcel.readLong()
                val type = parcel.readInt()
                val contentNum = parcel.readLong()
                val contentPrivateNum = parcel.readLong()
                val firstTime = parcel.readLong()
                val isAll = parcel.readInt()
                val school =
                    if (parcel.readInt() == 0) null else SchoolBo.CREATOR.createFromParcel(parcel)
                // level stays null here because it is not part of the parcel.
                return MarsInfoBo(
                    mruId,
                    uId,
                    idNum,
                    nickName,
                    gender,
                    birthDayString,
                    avatar,
                    bgImage,
                    ageLabel,
                    areaText,
                    kidney,
                    matchArea,
                    matchGender,
                    loveStatus,
                    greetText,
                    dailyAim,
                    gameLove,
                    shapeData,
                    avatarIcon,
                    likeNum,
                    likeBeNum,
                    type,
                    contentNum,
                    contentPrivateNum,
                    firstTime,
                    isAll,
                    school
                )
            }

            override fun newArray(size: Int): Array<MarsInfoBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * isAll is 1 only for the detailed view of a profile; 0 and any other value count as brief.
     */
    fun isFullInfo(): Boolean {
        return isAll == 1
    }

    fun getContentNumText(): String {
        val circleContentNum = getCircleContentNum()
        // A zero count drops the number: 12 gives "  动态(12)  " and 0 gives "  动态  ". The padding
        // spaces are part of the label text.
        if (circleContentNum > 0){
            return "  动态(${DisplayFormatUtil.formatNumber(circleContentNum)})  "
        }
        return "  动态  "
    }

    fun hasCircle(): Boolean {
        return getCircleContentNum() > 0
    }

    fun getCircleContentNum(): Long {
        // The owner sees every post. Others see contentNum minus contentPrivateNum, floored at
        // zero: 10 and 3 give 7, while 2 and 5 give 0.
        if (isSelf()) {
            return contentNum
        } else {
            val num = contentNum - contentPrivateNum
            return if (num > 0) num else 0
        }
    }

    fun getLikeNumText(): String {
        // A negative count is shown as 0 instead of being passed to the formatter.
        val likeNum = if (likeNum < 0) 0 else DisplayFormatUtil.formatNumber(likeNum)
        return "关注: $likeNum"
    }

    fun getLikeNum(): String {
        val likeNum = if (likeNum < 0) 0 else DisplayFormatUtil.formatNumber(likeNum)
        return "$likeNum"
    }

    fun getLikeBeNumText(): String {
        val likeBeNum = if (likeBeNum < 0) 0 else DisplayFormatUtil.formatNumber(likeBeNum)
        return "$likeBeNum"
    }

    /**
     * Decrements and then clamps, so the counter never goes below zero even when it was already 0.
     */
    fun subLikeNumOne() {
        likeNum -= 1
        if (likeNum < 0) {
            likeNum = 0
        }
    }

    fun addLikeNumOne() {
        likeNum += 1
    }

    fun isSelf(): Boolean {
        // With no stored user the comparison is against 0, so a profile whose uId is 0 then counts
        // as the viewer's own.
        return uId == (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    fun isV(): Boolean {
        return type == 1
    }

    /**
     * 单独text
     */
    fun getMarsInfoLabel(): List<String> {
        // The order is age, area, constellation, then the kidney option's name; missing or empty
        // entries are skipped.
        val list = mutableListOf<String>()
        // Passing an empty default means a missing birthday adds nothing instead of "0岁".
        val ageText = getAgeText("")
        if (!ageText.isNullOrEmpty()) {
            list.add(ageText)
        }
        if (!areaText.isNullOrEmpty()) {
            list.add(areaText!!)
        }
        val constellation = DisplayFormatUtil.getConstellationFromBirthday(birthDayString)
        if (!constellation.isNullOrEmpty()) {
            list.add(constellation)
        }
        if (kidney != null) {
            list.add(kidney!!.name)
        }
        return list
    }

    /**
     * 没有区域 单独text
     */
    fun getMarsInfoNoAreaLabel(): List<String> {
        // Same as getMarsInfoLabel without the area entry.
        val list = mutableListOf<String>()
        val ageText = getAgeText("")
        if (!ageText.isNullOrEmpty()) {
            list.add(ageText)
        }
        val constellation = DisplayFormatUtil.getConstellationFromBirthday(birthDayString)
        if (!constellation.isNullOrEmpty()) {
            list.add(constellation)
        }
        if (kidney != null) {
            list.add(kidney!!.name)
        }
        return list
    }

    fun getAgeKidneyStarDayText(): String {
        // Every part ends with two spaces and an empty part contributes nothing, so the result
        // reads like "age  star  area  " with gaps closing up when a part is absent.
        return getXXYearTextSpace()+getConstellationTextSpace()+ getAreaTextTextSpace()
    }

    fun getAgeKidneyStarDayTextLine(): String {
        val ageKidneyStarDayText = getAgeKidneyStarDayText()
        try {
            // Every two-space gap becomes a bar separator, and only the text before the first
            // separator is returned: "A  B  " becomes "A  |  B  |  " and yields "A".
            val replace = ageKidneyStarDayText.replace("  ", "  |  ")
            val newIndexOf: Int = replace.indexOf("  |  ")
            return replace.substring(0, newIndexOf)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return ageKidneyStarDayText
    }

    fun getAgeKidneyStarDayList(): List<String> {
        val list = mutableListOf<String>()
        // Uses the same three pieces as getAgeKidneyStarDayText in the same order, trimmed of
        // their padding.
        val ageText = getXXYearTextSpace()
        if (!ageText.isNullOrEmpty()) {
            list.add(ageText.trim())
        }
        val constellation = getConstellationTextSpace()
        if (!constellation.isNullOrEmpty()) {
            list.add(constellation.trim())
        }
        val areaText = getAreaTextTextSpace()
        if (!areaText.isNullOrEmpty()) {
            list.add(areaText.trim())
        }
        return list
    }

    fun getXXYearTextSpace(): String {
        // The trailing two spaces act as the separator that getAgeKidneyStarDayText and
        // getAgeKidneyStarDayTextLine rely on.
        return if (ageLabel.isNullOrEmpty()) "" else "$ageLabel  "
    }

    fun getAreaTextTextSpace(): String {
        return if (areaText.isNullOrEmpty()) "" else "$areaText  "
    }

    fun getConstellationTextSpace(): String {
        val constellation = DisplayFormatUtil.getConstellationFromBirthday(birthDayString)
        return if (constellation.isNullOrEmpty()) "" else "$constellation  "

    }


    fun getMruIdText(): String {
        return "ID:$idNum"
    }

    fun getMruIdLongText(): String {
        return "恩恩ID：$idNum"
    }

    /**
     * Both level readers return null until level is assigned after construction, which includes
     * every object made by createFromParcel.
     */
    val levelNameText: String?
        get() = level?.levelNameText

    fun getMarsLevelName(): String? = level?.name

    fun getDailyAimText(): String? {
        if (dailyAim.isNullOrEmpty()) {
            return null
        }
        val builder = StringBuilder()
        // Each name is followed by "、" and the last one is removed below, so names A and B give
        // "我想要：A、B". The empty check above guarantees there is a character to delete.
        dailyAim?.forEach {
            builder.append(it.name)
            builder.append("、")
        }
        builder.deleteCharAt(builder.lastIndex)
        return "我想要：$builder"
    }

    /**
     * 当前心动对象展示数据
     */
    fun getBeLikeListShowLabel(): List<LabelBo> {
        val list = mutableListOf<LabelBo>()
        if (kidney != null) {
            // kidney and loveStatus are wrapped as LabelBo with id -1 so they share a list type
            // with the gameLove entries, which follow them unchanged.
            list.add(LabelBo(-1, kidney!!.name))
        }
        if (loveStatus != null) {
            list.add(LabelBo(-1, loveStatus!!.name))
        }
        if (ListUtils.isNotEmpty(gameLove)) {
            list.addAll(gameLove!!)
        }
        return list
    }


    /**
     * 当前心动对象展示数据
     */
    fun getBeLikeListShowLabelText(): List<String> {
        val list = mutableListOf<String>()
        // Keeps only the names, in the same order as getBeLikeListShowLabel.
        getBeLikeListShowLabel()?.forEach {
            list.add(it.name)
        }
        return list
    }

    fun getGenderText(): String {
        // Only 1 maps to the male text; 0, 2 and any other value fall to the female text.
        return if (gender == 1) "小哥哥" else "小姐姐"
    }

    fun getAgeText(defaultAge: String = "0岁"): String {
        // An empty or null birthday returns the default without parsing. Otherwise parseAge
        // decides, and it yields 0 on unusable input.
        return if (TextUtils.isEmpty(birthDayString)) {
            defaultAge
        } else {
            "${parseAge()}岁"
        }
    }

    fun getAgeAtLast(): String {
        // There is no empty check here, so a missing birthday shows "年龄 0".
        return "年龄 ${parseAge()}"
    }

    fun getGenderIconResId(): Int {
        return if (gender == 1) R.drawable.gender_man_ic else R.drawable.gender_woman_ic
    }

    fun getKidneyText(): String? {
        return kidney?.name
    }

    fun getShortName(): String {
        // Names up to five characters pass through. Longer ones keep four characters plus "...",
        // so a six-character name becomes four characters and the ellipsis.
        return if (nickName.length <= 5) {
            nickName
        } else {
            nickName.substring(0, 4) + "..."
        }
    }

    fun isHasShape(): Boolean {
        // A null shapeData counts as having no shape.
        return if (shapeData == null) false else shapeData!!.isHasShape
    }

    val avatarUrl: String?
        get() = avatar

    /**
     * 用于判断用户是否填写了完整信息
     */
    fun isInfoComplete(): Boolean {
        // The checks run in order and the first missing item returns false. Gender, birthday and
        // avatarIcon are not required.
        if (TextUtils.isEmpty(avatar)) {
            return false
        }
        if (TextUtils.isEmpty(nickName)) {
            return false
        }
        if (TextUtils.isEmpty(areaText)) {
            return false
        }
        if (TextUtils.isEmpty(bgImage)) {
            return false
        }
        if (TextUtils.isEmpty(greetText)) {
            return false
        }
        if (matchArea == null) {
            return false
        }
        if (matchGender == null) {
            return false
        }
        if (dailyAim.isNullOrEmpty()) {
            return false
        }
        if (kidney == null) {
            return false
        }
        if (gameLove.isNullOrEmpty()) {
            return false
        }
        if (loveStatus == null) {
            return false
        }
        return true
    }

    fun parseAge(): Int {
        // Expects the yyyy-MM-dd form. A null or unparsable birthDayString throws inside the try,
        // and the method then returns 0.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        try {
            val date: Date? = sdf.parse(birthDayString)
            if (date != null) {
                val bir = Calendar.getInstance()
                bir.time = date
                val birthdayYear = bir.get(Calendar.YEAR)
                val birthdayMonth = bir.get(Calendar.MONTH)
                val birthdayDate = bir.get(Calendar.DAY_OF_MONTH)
                Logger.log("生日：${birthdayYear}-$birthdayMonth-$birthdayDate")
                val current = Calendar.getInstance()
                current.time = Date()
                val curYear = current.get(Calendar.YEAR)
                val curMonth = current.get(Calendar.MONTH)
                val curDate = current.get(Calendar.DAY_OF_MONTH)
                Logger.log("当前：${curYear}-$curMonth-$curDate")
                // A birthday later than now yields 0 rather than a negative age.
                if (current.timeInMillis < bir.timeInMillis) {
                    return 0
                }
                // Starts from the difference in calendar years and subtracts one if this year's
                // birthday has not arrived. For someone born on the 15th, a check on the 10th of
                // the same month 24 years later gives 23, and a check on the 15th gives 24.
                var result = curYear - birthdayYear
                // Within the birth year the difference is already 0 and is returned unchanged.
                if (birthdayYear != curYear) {
                    if (curMonth > birthdayMonth) {
                        return result
                    } else if (curMonth < birthdayMonth) {
                        result--
                    } else {
                        if (curDate >= birthdayDate) {
                            return result
                        }
                        result--
                    }
                }
                return result
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return 0
    }

    override fun hashCode(): Int {
        // Uses the same two ids as equals, so equal objects always get equal hash codes.
        var result = mruId.hashCode()
        result = 31 * result + uId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return if (other is MarsInfoBo) {
            // Other fields, including the counters and nickname, are ignored, so two copies with
            // different like counts compare equal.
            other.uId == this.uId && other.mruId == this.mruId
        } else {
            // For anything that is not a MarsInfoBo this falls back to reference equality, which
            // gives false.
            super.equals(other)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeLong(mruId)
        writeLong(uId)
        writeString(idNum)
        writeString(nickName)
        writeInt(gender)
        writeString(birthDayString)
        writeString(avatar)
        writeString(bgImage)
        writeString(ageLabel)
        writeString(areaText)
        // Each nullable object gets a 0 marker when null, or a 1 followed by its own parcel data,
        // matching the checks in createFromParcel.
        if (kidney == null) {
            writeInt(0)
        } else {
            writeInt(1)
            kidney.writeToParcel(out, flags)
        }
        if (matchArea == null) {
            writeInt(0)
        } else {
            writeInt(1)
            matchArea.writeToParcel(out, flags)
        }
        if (matchGender == null) {
            writeInt(0)
        } else {
            writeInt(1)
            matchGender.writeToParcel(out, flags)
        }
        if (loveStatus == null) {
            writeInt(0)
        } else {
            writeInt(1)
            loveStatus.writeToParcel(out, flags)
        }
        writeString(greetText)
        if (dailyAim == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The size is written after the marker so the reader knows how many LabelBo entries to
            // create.
            writeInt(dailyAim.size)
            dailyAim.forEach { it.writeToParcel(out, flags) }
        }
        if (gameLove == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(gameLove.size)
            gameLove.forEach { it.writeToParcel(out, flags) }
        }
        if (shapeData == null) {
            writeInt(0)
        } else {
            writeInt(1)
            shapeData?.writeToParcel(out, flags)
        }
        writeString(avatarIcon)
        writeLong(likeNum)
        writeLong(likeBeNum)
        writeInt(type)
        writeLong(contentNum)
        writeLong(contentPrivateNum)
        writeLong(firstTime)
        writeInt(isAll)
        // school is written last, matching the final read in createFromParcel; level is never
        // written.
        if (school == null) {
            writeInt(0)
        } else {
            writeInt(1)
            school?.writeToParcel(out, flags)
        }
    }
}
