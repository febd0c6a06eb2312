/*
 * Describes one prop by ppsId, name, icon, pcyId and gender, all non-null.
 */
package com.cyvaza.aichat.data.bo.dressup

data class BackpackPropsBo(var ppsId: Int,
                           var name: String,
                           var icon: String,
                           var pcyId: Int,
                           var gender: Int)
