/*
 * Composite avatar widget that inflates a layout holding a rounded avatar image inside a rounded
 * container, a V icon, a pendant image and a group role label, and fills them from a URL, a user
 * record, a forward target or a default resource. At construction the XML width and height, with a
 * 24dp default, set the V icon size and place the pendant. The pendant is larger than the avatar
 * and centered with negative margins, so clipping is turned off here and, once attached, on the
 * parent and grandparent. Corner radius and border are recomputed after each measure from
 * radiusRatio and the border fields. Each bind method resets the icon, pendant and label, so a
 * reused view shows no leftovers.
 */
package com.cyvaza.aichat.widget

import unnamed.loadAvatar
import unnamed.loadImageSimple
import unnamed.loadUserAvatar
import unnamed.Logger
import unnamed.MarsInfoManager
import unnamed.dpToPx
import unnamed.setGone
import unnamed.setVisible
import unnamed.ViewIds
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.gcssloop.widget.RCRelativeLayout
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.group.widget.GroupMemberRoleLabelView
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 用户头像组合控件
 */
@SuppressLint("ResourceType")
class MarsAvatarView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Reading only these two attributes puts layout_width at index 0 and layout_height at index 1
     * of the typed array read in init.
     */
    private val sizeAttrs = intArrayOf(
        android.R.attr.layout_width,
        android.R.attr.layout_height
    )

    // 圆角半径占宽高较小值的比例
    private var radiusRatio = 0.5f

    // 边框宽度
    private var borderWidth = dpToPx(1) / 2f

    // 边框颜色
    private var borderColor = context.resources.getColor(R.color.black_4)

    // 是否显示边框
    private var hasBorder = true

    // V图标大小
    private var vIconSize = 0

    // 当前挂件
    private var pendantKey = ""

    init {
        View.inflate(context, R.layout.mars_avatar_view, this)
        clipChildren = false
        
        // 获取布局参数中的宽高
        val sizeArray = context.obtainStyledAttributes(attrs, sizeAttrs)
        // Sizes come from the XML declaration, not from measurement, so the V icon and pendant are
        // fixed at construction; a missing value falls back to 24dp.
        val w = sizeArray.getDimensionPixelOffset(0, dpToPx(24))
        val h = sizeArray.getDimensionPixelOffset(1, dpToPx(24))
        sizeArray.recycle()

        // 获取自定义属性
        val vIconArray = context.obtainStyledAttributes(attrs, R.styleable.MarsAvatarView)
        // Index 0 of the MarsAvatarView styleable; 0 means no explicit size, and updateVIconSize
        // then derives one from the view size.
        vIconSize = vIconArray.getDimensionPixelSize(0, 0)
        vIconArray.recycle()

        // 更新V图标大小
        updateVIconSize(w, h)
        
        // 布局挂件
        layoutPendant(w, h)

        setPendant("")
    }

    /**
     * 设置头像URL
     */
    fun setAvatar(avatar: String?, hasVIcon: Boolean = false, defaultRes: Int = R.drawable.ic_default_avatar_blue) {
        // 加载头像
        val ivAvatar = findViewById<RoundedImageView>(ViewIds.ivAvatar)
        ivAvatar.loadAvatar(avatar, defaultRes, defaultRes)
        // 是否显示V图标
        if (hasVIcon) {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setVisible()
        } else {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setGone()
        }
        // 设置挂件为空
        setPendant("")
        // 隐藏角色标签
        findViewById<GroupMemberRoleLabelView>(ViewIds.groupMemberRoleLabelView).setGone()
    }

    /**
     * 绑定转发用户
     */
    fun bindForwardUser(forwardUserBo: ForwardUserBo) {
        // The dialog key is stored as a tag before the async lookup in observeDialog, which
        // rebinds only if the tag still matches, so a recycled view bound to another dialog
        // meanwhile is not overwritten.
        setTag(R.id.marsAvatarView, forwardUserBo.dialogKey)
        if (forwardUserBo.type == 1) {
            // Type 1 uses the group chat avatar with no V icon; other types show the V icon when
            // showType is 1 and may later be replaced by the looked-up user info.
            setAvatar(forwardUserBo.groupChatInfo?.avatar)
        } else {
            setAvatar(forwardUserBo.avatar,forwardUserBo.showType== 1)
            observeDialog(forwardUserBo)
        }
    }

    /**
     * 绑定用户信息
     */
    fun bindMarsInfo(bo: MarsInfoBo?, hasVIcon: Boolean = true, showPendant: Boolean = true, memberInfo: GroupMemberInfoBo? = null) {
        // 加载头像
        val ivAvatar = findViewById<RoundedImageView>(ViewIds.ivAvatar)
        ivAvatar.loadUserAvatar(bo)
        // 是否显示V图标
        if (hasVIcon) {
            // The V icon needs both the hasVIcon flag and a user whose type is 1; a null bo hides
            // it.
            if (bo?.type == 1) {
                findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setVisible()
            } else {
                findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setGone()
            }
        } else {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setGone()
        }
        // 设置挂件
        if (showPendant) {
            // A null or empty avatarIcon hides the pendant, as does showPendant false.
            setPendant(bo?.avatarIcon)
        } else {
            setPendant("")
        }
        // 设置角色标签
        findViewById<GroupMemberRoleLabelView>(ViewIds.groupMemberRoleLabelView).setData(memberInfo)
    }

    /**
     * 绑定Mars信息和挂件
     * @param bo Mars信息
     * @param pendant 挂件地址
     */
    fun bindMarsInfoWithPendant(bo: MarsInfoBo?, pendant: String?) {
        // 加载头像
        val ivAvatar = findViewById<RoundedImageView>(ViewIds.ivAvatar)
        ivAvatar.loadUserAvatar(bo)
        // 是否显示V图标
        if (bo?.type == 1) {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setVisible()
        } else {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setGone()
        }
        // 设置挂件
        setPendant(pendant)
        // 设置角色标签
        findViewById<GroupMemberRoleLabelView>(ViewIds.groupMemberRoleLabelView).setData(null)
    }

    /**
     * 设置头像挂件
     * @param pendant 挂件地址，null或空字符串表示无挂件
     */
    fun setPendant(pendant: String?) {
        // 同样的挂件不重复设置
        if (TextUtils.equals(pendantKey, pendant ?: "")) {
            // Null and empty count as the same key, so clearing an already cleared pendant or
            // setting the same URL again returns without reloading; only non-empty repeats are
            // logged.
            if (!TextUtils.isEmpty(pendant)){
                Logger.debug( "同样的挂件: ${pendant}")
            }
            return
        }
        // 更新挂件Key
        pendantKey = pendant ?: ""
        // 处理挂件显示
        if (!TextUtils.isEmpty(pendantKey)) {
            findViewById<ImageView>(ViewIds.pendantImageIv)!!.setVisible()
            findViewById<ImageView>(ViewIds.pendantImageIv).loadImageSimple(pendantKey, R.color.transparent, R.color.transparent)
        } else {
            // 隐藏挂件
            findViewById<ImageView>(ViewIds.pendantImageIv)!!.setGone()
        }
    }

    /**
     * 更新边框圆角
     */
    private fun updateBorderRadius() {
        // Uses the measured size, so before the first measure this does nothing and values from
        // setBorder or setRadiusRatio only take effect at the next onMeasure.
        val minOfWH = Math.min(measuredWidth, measuredHeight)
        if (minOfWH > 0) {
            // Example: 72x72 px with ratio 0.5 gives radius 36, a full circle; the image corners
            // sit one dp inside so they follow the inner edge of the border.
            val radius = (minOfWH * radiusRatio).toInt().toFloat()
            findViewById<RCRelativeLayout>(ViewIds.avatarContainer)!!.setRadius(radius.toInt())
            if (hasBorder) {
                val childRadius = radius - dpToPx(1)
                findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setCornerRadius(
                    childRadius,
                    childRadius,
                    childRadius,
                    childRadius
                )
                findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setBorderWidth(borderWidth)
                findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setBorderColor(borderColor)
            } else {
                // Without a border the image keeps square corners and the rounding comes from the
                // container radius set above.
                findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setCornerRadius(0f, 0f, 0f, 0f)
                findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setBorderWidth(0f)
                findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setBorderColor(borderColor)
            }
        }
    }

    /**
     * 布局挂件
     */
    private fun layoutPendant(w: Int, h: Int) {
        // 布局挂件的宽高
        if (w > 0 && h > 0) {
            val avatarWH = Math.min(w, h)
            // The pendant is about 1.38 times the avatar and centered by a negative margin: 72 px
            // gives round(99.53) = 100 and c = (72 - 100) / 2 = -14, so it overhangs 14 px on each
            // side.
            val pendantWH = (avatarWH * 1.382353f).roundToInt()
            val c = (avatarWH - pendantWH) / 2
            val pendantLayout = findViewById<ImageView>(ViewIds.pendantImageIv)
            var params = pendantLayout.layoutParams as LayoutParams
            params.width = pendantWH
            params.height = pendantWH
            params.leftMargin = c
            params.topMargin = c
            pendantLayout.layoutParams = params
        }
    }

    /**
     * 更新V图标大小
     */
    private fun updateVIconSize(w: Int, h: Int) {
        if (w > 0 && h > 0) {
            if (vIconSize > 0) {
                findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setVIconSize(vIconSize)
            } else {
                // Without an XML size the icon is a third of the shorter side: 72 px gives 24 px.
                val min = min(w, h)
                findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setVIconSize((min * 0.33334f).roundToInt())
            }
        }
    }

    /**
     * 设置边框
     * @param borderWidth 边框宽度（像素）
     * @param color 边框颜色（颜色值）
     */
    fun setBorder(borderWidth: Float, color: Int) {
        this.borderWidth = borderWidth
        this.borderColor = color
        // A width of zero or less switches the border off and squares the image corners.
        this.hasBorder = borderWidth > 0
        updateBorderRadius()
    }

    /**
     * 设置默认头像
     * @param resId 资源ID
     */
    fun setDefaultAvatar(resId: Int, hasVIcon: Boolean) {
        findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setImageResource(resId)
        // 是否显示V图标
        if (hasVIcon) {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setVisible()
        } else {
            findViewById<VIconImageView>(ViewIds.ivVIcon)!!.setGone()
        }
        // 设置挂件
        setPendant("")
        // 隐藏角色标签
        findViewById<GroupMemberRoleLabelView>(ViewIds.groupMemberRoleLabelView).setGone()
    }

    // 获取会话对应的用户信息，标签仍一致时再绑定
    private fun observeDialog(forwardUserBo: ForwardUserBo) {
        // Reads cached info only (getFromNet = false); on failure nothing changes and the avatar
        // set by bindForwardUser stays.
        MarsInfoManager.getMarsInfo(forwardUserBo.uIdDialog, object : MarsInfoManager.MarsInfoCallback {
            override fun onSuccess(marsInfoBo: MarsInfoBo) {
                val tag = getTag(R.id.marsAvatarView) as String
                if (TextUtils.equals(tag, forwardUserBo.dialogKey)) {
                    // With default arguments this shows the V icon for type 1 and the user's
                    // pendant, and passes no member info to the role label.
                    bindMarsInfo(marsInfoBo)
                }
            }

            override fun onFailure(code: Int, message: String?) {}
        }, getFromNet = false)
    }

    override fun onAttachedToWindow() {
        // After attaching, the parent and grandparent stop clipping so the pendant overhang from
        // layoutPendant stays visible; the cast requires the parent to be a ViewGroup.
        super.onAttachedToWindow()
        
        (parent as ViewGroup).let { group ->
            group.clipChildren = false
            group.clipToPadding = false
            (group.parent as ViewGroup?)?.let { grandparent ->
                grandparent.clipChildren = false
                grandparent.clipToPadding = false
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs after super so that measuredWidth and measuredHeight are set for
        // updateBorderRadius.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 更新边框圆角
        updateBorderRadius()
    }

    /**
     * 设置头像背景色
     */
    fun setAvatarBackgroundColor(color: Int) {
        findViewById<RoundedImageView>(ViewIds.ivAvatar)!!.setBackgroundColor(color)
    }

    /**
     * 设置圆角比例
     * @param radiusRatio 圆角半径占宽高较小值的比例
     */
    fun setRadiusRatio(radiusRatio: Float) {
        // A ratio of 0.5 makes a circle; smaller values give a rounded square.
        this.radiusRatio = radiusRatio
        updateBorderRadius()
    }
}
