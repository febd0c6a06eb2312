/*
 * Builds one share card page for each entry in shareDataList in a ViewPager. Each page gets that
 * entry's image, the shared group and activity details, and one common QR bitmap. instantiateItem
 * inflates a page and caches its share content layout by position. destroyItem removes both the
 * page and its cache entry, so getViewAt returns content only for pages that currently exist.
 * Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter

import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.cyvaza.aichat.data.bo.group.GroupActShareDataBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.wetoo.aichat.R

import de.hdodenhof.circleimageview.CircleImageView

class GroupActSharePagerAdapter(
    private val activity: Activity,
    private val groupChatInfo: GroupChatInfoBo,
    private val groupActInfo: GroupActInfoBo,
    private val shareDataList: MutableList<GroupActShareDataBo>,
    private val qrCodeContent: String,
    val topLayoutHeight: Int //顶部布局高度，大于0时生效
) : PagerAdapter() {

    //缓存分享内容view
    val viewCache = SparseArray<View?>()

    /**
     * Built once per adapter from qrCodeContent at 48dp by 48dp and set on every page, so all
     * pages show the same code.
     */
    private val qrBitmap = QrCodeUtils.createQrCode(qrCodeContent, ListUtils.dpToPx(48), ListUtils.dpToPx(48), true)

    private var screenHeight = ScreenUtils.getScreenHeight()

    private var statusBarHeight: Int = ScreenUtils.getStatusBarHeight()

    fun getTopHeight(): Int {
        return topLayoutHeight
    }

    /**
     * Returns the share content layout rather than the whole page, or null for a position that was
     * destroyed or never instantiated.
     */
    fun getViewAt(index: Int): View? {
        return viewCache.get(index)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        // Keeps viewCache in step with the attached pages; without this, getViewAt would still
        // return a destroyed page's layout.
        viewCache.remove(position)
    }

    override fun finishUpdate(container: ViewGroup) {
        // Any exception from the base finishUpdate is printed and not rethrown.
        try {
            super.finishUpdate(container)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCount(): Int {
        return shareDataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //设置分享item view
        val view = LayoutInflater.from(activity).inflate(R.layout.adapter_group_act_share_item_layout, null).also {
            val shareContentLayout: LinearLayout = it.findViewById(R.id.shareContentLayout)
            viewCache.put(position, shareContentLayout)

            val shareContentTopLayout: FrameLayout = it.findViewById(R.id.shareContentTopLayout)
            // When topLayoutHeight is zero or negative, the height from the layout file stays in
            // place.
            if (topLayoutHeight > 0) {
                //设置顶部布局高度
                val layoutParams = shareContentTopLayout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.height = getTopHeight()
                shareContentTopLayout.layoutParams = layoutParams
            }

            //图片处理
            val groupActImageIv: ImageView = it.findViewById(R.id.groupActImageIv)

            val actDateTv: TextView = it.findViewById(R.id.actDateTv)
            val nameTv: TextView = it.findViewById(R.id.titleTv)
            val groupNameTv: TextView = it.findViewById(R.id.groupNameTv)
            val groupImageIv: CircleImageView = it.findViewById(R.id.groupAvatarIv)
            val shareQrCodeIv: ImageView = it.findViewById(R.id.shareQrCodeIv)

            //数据设置
            val groupActShareDataBo = shareDataList[position]

            // mediaType 1 loads medidUrl center-cropped; any other type uses medidResId, and a
            // null id leaves the image as inflated.
            if (groupActShareDataBo.mediaType == 1) {
                ImageLoaderUtils.loadCenterCrop(groupActImageIv, groupActShareDataBo.medidUrl)
            } else {
                groupActShareDataBo.medidResId?.let { groupActImageIv.setImageResource(it) }
            }

            actDateTv.text = groupActInfo.startStopTimeChinaText
            nameTv.text = groupActInfo.title
            groupNameTv.text = groupChatInfo.name
            // Only authStatus 1 puts the auth badge at the right of the group name; any other
            // value passes 0.
            val authStatusRes = if (groupChatInfo.authStatus == 1) {
                R.drawable.group_auth_v_ic
            } else {
                0
            }
            groupNameTv.setCompoundDrawablesRes(
                right = authStatusRes
            )
            // The default group avatar drawable is passed for both of the last two arguments.
            ImageLoaderUtils.loadWithPlaceholder(
                groupImageIv,
                groupChatInfo.avatar,
                R.drawable.group_default_avatar_ic,
                R.drawable.group_default_avatar_ic
            )

            shareQrCodeIv.setImageBitmap(qrBitmap)
        }
        container.addView(view)
        return view
    }

    /**
     * Every page counts as changed, so a data set change destroys and rebuilds all pages, which
     * also refreshes viewCache.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is the match.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
