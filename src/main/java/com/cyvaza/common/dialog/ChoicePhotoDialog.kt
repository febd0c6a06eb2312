/*
 * Bottom sheet with camera, album and cancel buttons for picking a photo. getLayoutId supplies the
 * layout and onCreate wires cancel. Callers attach the other two actions through the setters,
 * which find the buttons with findViewById, so they take effect only once the layout exists.
 */
package com.cyvaza.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyvaza.common.R
import com.cyvaza.common.base.BaseBottomDialog

import unnamed.setOnQuickClickListener

/**
 * 照片选择的dialog（相册、拍照）
 */
class ChoicePhotoDialog(context: Context) : BaseBottomDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_choice_photo_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cancel only closes the sheet, and any dismiss listener the caller set still runs as part
        // of dismissal.
        findViewById<TextView?>(R.id.cancelBtn)?.setOnQuickClickListener {
            dismiss()
        }
    }

    /**
     * 添加拍照按钮点击监听事件
     */
    fun setTakePictureClickListener(listener: View.OnClickListener) {
        dismiss()

        findViewById<TextView?>(R.id.takePictureBtn)?.setOnQuickClickListener {
            listener.onClick(it)
        }
    }

    /**
     * 添加相册按钮点击监听事件
     */
    fun setAlbumClickListener(listener: View.OnClickListener) {
        dismiss()

        findViewById<TextView?>(R.id.photoAlbumBtn)?.setOnQuickClickListener {
            listener.onClick(it)
        }
    }
}
