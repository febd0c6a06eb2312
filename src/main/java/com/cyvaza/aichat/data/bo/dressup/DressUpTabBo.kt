/*
 * Describes one tab with sncId, name, icon and pcyId, all non-null.
 */
package com.cyvaza.aichat.data.bo.dressup

data class DressUpTabBo(var sncId: Int,
                        var name: String,
                        var icon: String,
                        var pcyId: Int)
