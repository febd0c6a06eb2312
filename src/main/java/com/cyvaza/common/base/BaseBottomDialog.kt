/*
 * Builds the dialog fully inside its own init block, which runs before any subclass property is
 * initialised, so overrides of getLayoutId and getGravity must return constants rather than read
 * subclass fields.
 */
package com.cyvaza.common.base

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.cyvaza.common.R

/**
 * Dialog that shows the layout of getLayoutId at the full window width, at the bottom unless
 * getGravity says otherwise. The layout is set in the constructor, so subclasses can look up
 * their views in init blocks.
 */
abstract class BaseBottomDialog(context: Context) : XcBaseDialog(context, R.style.common_BottomDialog) {

    init {
        setContentView(getLayoutId())
        window?.apply {
            setGravity(getGravity())
            // setLayout comes after setContentView; it makes the width the whole window and the
            // height that of the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    abstract fun getLayoutId(): Int

    open fun getGravity(): Int = Gravity.BOTTOM

    /**
     * Read on every show, so a subclass may change its answer after construction.
     */
    open fun isCancelable(): Boolean = true

    override fun show() {
        setCancelable(isCancelable())
        super.show()
    }
}
