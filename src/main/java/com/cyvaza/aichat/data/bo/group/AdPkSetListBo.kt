/*
 * Wraps a mutable list of AdPkSetBo; the list itself may be null.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.AdPkSetBo

data class AdPkSetListBo(val list: MutableList<AdPkSetBo>?)
