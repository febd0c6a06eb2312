/*
 * Centered dialog that shows a mini game's rules. It sizes the content panel from the screen
 * width, wires the OK and close buttons to dismiss, then fills the background, title and
 * description from the game data. The background comes from a bitmap cached under the rule image
 * URL. Failing that, it decodes a file from the local path and caches it. Otherwise it uses the
 * image loader with black placeholder and error colors.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gcssloop.widget.RCRelativeLayout
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

/**
 * 小型游戏-游戏规则弹窗
 */
class MiniGameRoleDialog(context: Context, private val data: GameBo) :
    BaseBottomDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_group_mini_game_role_layout
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    init {
        // The panel keeps 47dp margins on each side and a 281:355 width-to-height ratio. On a
        // 1080px screen at density 3, the width is 1080 - 2 * 141 = 798 and the height is 798 *
        // 355 / 281, about 1008.
        val contentWidth = ScreenUtils.getScreenWidth() - ListUtils.dpToPx(47) * 2
        val rlDialogContent = findViewById<RCRelativeLayout>(ViewIds.dialogContentLayout)
        val layoutParams = rlDialogContent.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.width = contentWidth
        layoutParams.height = (contentWidth * 355f / 281).toInt()
        rlDialogContent.layoutParams = layoutParams

        findViewById<TextView>(ViewIds.okBtnTv).setOnQuickClickListener {
            dismiss()
        }
        findViewById<ImageView>(ViewIds.closeBtnIv).setOnQuickClickListener {
            dismiss()
        }
        //设置背景图
        var bgBitmap = GameRoleHelper.getBitmap(data.ruleBgImage)
        // A recycled cached bitmap is skipped here, so it is not set on the view.
        if (bgBitmap != null && !bgBitmap.isRecycled) {
            //取缓存的bitmap
            findViewById<ImageView>(ViewIds.bgImageIv).setImageBitmap(bgBitmap)
        } else if (!TextUtils.isEmpty(data.ruleBgImagePath)) {
            //根据图片路径，直接从本地加载
            bgBitmap = BitmapFactory.decodeFile(data.ruleBgImagePath)
            GameRoleHelper.cacheBitmap(data.ruleBgImage, bgBitmap)
            findViewById<ImageView>(ViewIds.bgImageIv).setImageBitmap(bgBitmap)
        } else {
            ImageLoaderUtils.loadImageSimple(
                findViewById<ImageView>(ViewIds.bgImageIv),
                data.ruleBgImage,
                R.color.black,
                R.color.black
            )
        }

        findViewById<TextView>(ViewIds.titleTv).text = data.ruleTitle
        findViewById<TextView>(ViewIds.contentTextTv).text = data.ruleDesc
    }
}
