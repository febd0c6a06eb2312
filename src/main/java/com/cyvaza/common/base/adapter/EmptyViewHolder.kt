/*
 * Holder wrapping an adapter's empty view, open for subclassing.
 */
package com.cyvaza.common.base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

open class EmptyViewHolder(emptyView: View) : BaseViewHolder(emptyView)
