/*
 * Adapter whose per-item binding is a lambda, avoiding a subclass.
 */
package com.cyvaza.common.base.adapter

import com.chad.library.adapter.base.BaseViewHolder

class ConvertAdapter : BaseSimpleAdapter<Any?>() {
    /**
     * Must be assigned before the first bind.
     */
    lateinit var convertAction: (BaseViewHolder, Any?) -> Unit
    override fun convert(helper: BaseViewHolder, item: Any?) {
        convertAction(helper, item)
    }
}
