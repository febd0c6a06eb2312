/*
 * Shows a swipeable, drag-to-close gallery of images. The companion helpers turn the different
 * image sources into an array of MediaDataBo and start this activity with it, a start index and
 * two flags as Intent extras. initView reads those extras into mediaList, binds ImagePagerAdapter
 * to the pager and jumps to the start index. Each page change rewrites the "n/total" title. When
 * the delete icon is shown, it removes the current image, posts that image's path on the
 * "delete_image" LiveEventBus channel and closes the screen once no image is left.
 */
package com.cyvaza.aichat.ui.activity.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.common.MediaDataBo
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.group.GroupActMediaBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleMediaBo
import com.cyvaza.aichat.ui.activity.base.BaseVMDragCloseActivity
import com.cyvaza.common.widget.HackyViewPager
import com.wetoo.aichat.R
import unnamed.BaseView
import unnamed.ImagePagerAdapter
import unnamed.ListUtils
import unnamed.Logger
import unnamed.ViewIds
import unnamed.chooseIfNotNull

class ShowImageActivity : BaseVMDragCloseActivity<ShowImageViewModel>() {

    companion object {

        /**
         * Intent extra keys; showImages writes them and initView reads them back, so both sides
         * must use the same key for each value.
         */
        const val PARAM_DATA = "param_data"
        const val PARAM_POSITION = "param_position"
        const val PARAM_IS_SHOW_DELETE = "param_is_show_delete"
        const val PARAM_IS_LOOK_AVATAR = "param_is_look_avatar"

        fun getParamDataKey() = PARAM_DATA

        fun getParamPositionKey() = PARAM_POSITION

        fun getParamIsShowDeleteKey() = PARAM_IS_SHOW_DELETE

        fun getParamIsLookAvatarKey() = PARAM_IS_LOOK_AVATAR

        /**
         * Only entries with type 1 are shown. The position is looked up in that filtered list, so
         * it matches the index in the array that is passed on.
         */
        fun showReportImages(context: Context, photoBoList: List<ReportFileBo>, selectedBo: ReportFileBo?, isShowDelete: Boolean = true) {

            val reportPhotoBoList = mutableListOf<ReportFileBo>()

            photoBoList.forEach {
                if (it.type == 1) {
                    reportPhotoBoList.add(it)
                }
            }

            val position = if (selectedBo == null) {
                0
            } else {
                reportPhotoBoList.indexOf(selectedBo)
            }

            showImages(
                context,
                reportPhotoBoList.mapNotNull {
                    if (it.type == 1) {
                        createMediaData(it.getFullPath(), 0, 0L, false, null, null, null)
                    } else null
                }.toTypedArray(),
                position,
                isShowDelete = isShowDelete
            )
        }

        fun showCircleImages(context: Context, idNum: String?, photoBoList: List<CircleMediaBo>, selectedBo: CircleMediaBo) {
            val position = photoBoList.indexOf(selectedBo)
            // Every item is built with selectedBo's width and height, not with its own.
            showImages(context, photoBoList.mapNotNull { createMediaData(it.url, 0, 0L, false, selectedBo.width, selectedBo.height, idNum) }.toTypedArray(), position, false)
        }

        fun showGroupImages(context: Context, idNum: String?, photoBoList: List<GroupActMediaBo>, selectedBo: GroupActMediaBo) {
            val position = photoBoList.indexOf(selectedBo)
            showImages(context,
                photoBoList.mapNotNull { createMediaData(it.url, 0, 0L, false, null, null, idNum) }.toTypedArray(),
                position, false)
        }


        /**
         * The data array goes in as a Parcelable array, and initView reads it back with
         * getParcelableArrayExtra.
         */
        fun showImages(context: Context, data: Array<MediaDataBo>, position: Int, isShowDelete: Boolean, isLookAvatar: Boolean = false) {
            val intent = Intent(context, ShowImageActivity::class.java)
            intent.putExtra(getParamDataKey(), data)
            intent.putExtra(getParamIsShowDeleteKey(), isShowDelete)
            intent.putExtra(getParamPositionKey(), position)
            intent.putExtra(getParamIsLookAvatarKey(), isLookAvatar)
            context.startActivity(intent)
        }

        fun showImageFromUrl(context: Context, idNum: String?, url: String?, isAvatar: Boolean = false) {
            // A null url only logs and starts nothing. isAvatar is used both as the media flag and
            // as the look-avatar extra.
            chooseIfNotNull(url, {
                showImages(context, arrayOf(createMediaData(url.toString(), 0, 0L, isAvatar, null, null, idNum)), 0, false, isAvatar)
            }, {
                Logger.log("图片地址为空")
            })
        }


        /**
         * Size, width and height come from the message body and stay null when there is no body.
         */
        fun showImageMessage(context: Context, bo: IMMessageBo) {
            val marsInfo = getMarsInfo(bo)
            val url = getImageUrl(bo)
            val modeType = bo.getBody()?.modeType
            val size = bo.getBody()?.size
            val width = bo.getBody()?.width
            val height = bo.getBody()?.height

            showImages(context, arrayOf(createMediaData(url, modeType, size, false, width, height, marsInfo?.idNum)), 0, false)

        }

        fun getMarsInfo(bo: IMMessageBo): MarsInfoBo? {
            return null
        }

        fun getImageUrl(bo: IMMessageBo): String {
            var url = ""
            if (bo.uploadFile == null) {
                bo.getBody()?.let { url = it.url.toString() }
            } else {
                url = "file://${bo.uploadFile?.imagePath}"
            }
            return url
        }

        fun createMediaData(showImagePath: String?, modeType: Int?, size: Long?, isAvatar: Boolean, width: Int?, height: Int?, idNum: String?): MediaDataBo {
            // The first argument is always 1 here, and a null path becomes an empty string.
            return MediaDataBo(1, modeType, size,
                showImagePath ?: "", null, isAvatar, width, height, idNum)
        }

    }

    /**
     * Filled in initView from the Intent; the fields below it keep their defaults until then.
     */
    private var dataArray: Array<Parcelable>? = null

    private var position: Int = 0

    private var isShowDelete = false
    private var isLookAvatar = false

    override fun initData(savedInstanceState: Bundle?) {
        // Sets the "n/total" title from the stored start index, for example index 0 of 3 images
        // gives "1/3".
        updateTitleIndicator(position)
    }

    override fun onRightViewClick(v: View) {
        deleteCurrentImage()
    }

    /**
     * The path is read before removeAt, because removal shifts the later items into the current
     * index.
     */
    private fun deleteCurrentImage() {
        val currentItem = showImagePagerView.currentItem

        val showImagePath = mediaList[currentItem]?.getShowImagePath()
        mediaList.removeAt(currentItem)

        adapter?.notifyDataSetChanged()

        // The indicator is rebuilt from the pager's current item after the adapter refresh, not
        // from the removed index.
        updateTitleIndicator(showImagePagerView.currentItem)

        LiveEventBus.get<String?>("delete_image").post(showImagePath)
        // Removing the last image leaves nothing to show, so the viewer closes.
        if (mediaList.size == 0) {
            onBackPressed()
        }

    }

    override fun getDragContentLayoutId(): Int {
        return R.layout.activity_show_media_layout
    }

    override fun getViewModelClass(): Class<ShowImageViewModel> {
        return ShowImageViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterAnimation()
    }

    private val showImagePagerView: HackyViewPager
        get() = findViewById(ViewIds.showImagePagerView)

    private var adapter: ImagePagerAdapter? = null

    private val mediaList = mutableListOf<MediaDataBo>()

    /**
     * super.initView must run first, because it inflates the content layout that holds
     * showImagePagerView.
     */
    override fun initView() {
        super.initView()
        dataArray = intent.getParcelableArrayExtra(getParamDataKey())
        position = intent.getIntExtra(getParamPositionKey(), 0)
        isShowDelete = intent.getBooleanExtra(getParamIsShowDeleteKey(), false)
        isLookAvatar = intent.getBooleanExtra(getParamIsLookAvatarKey(), false)

        setRightIconVisible(isShowDelete)

        dataArray?.toList()?.forEach {
            // Each element is cast to MediaDataBo; an element of any other Parcelable type throws
            // ClassCastException here.
            mediaList.add(it as MediaDataBo)
        }

        // The adapter gets the same mediaList instance, which is why deleteCurrentImage only needs
        // notifyDataSetChanged.
        adapter = ImagePagerAdapter(this, mediaList, showImagePagerView)

        showImagePagerView.setAdapter(adapter)

        showImagePagerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateTitleIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // The jump comes after the adapter is set, so the index refers to loaded items.
        showImagePagerView.setCurrentItem(position)
    }

    /**
     * The title shows only when there are two or more images; it is hidden for one image or an
     * empty list.
     */
    private fun updateTitleIndicator(position: Int) {
        if (ListUtils.isNotEmpty(mediaList)) {
            if (mediaList.size > 1) {
                setTitleText("${position + 1}/${mediaList.size}")
                setTitleVisible(true)
            } else {
                setTitleVisible(false)
            }
        } else {
            setTitleVisible(false)
        }
    }

}
