/*
 * Wraps one BackpackPropsBo in a backpack entry with integer bpkId, isRead and status fields.
 */
package com.cyvaza.aichat.data.bo.dressup

data class DressUpBackpackBo(var bpkId: Int,
                             var isRead: Int,
                             var status: Int,
                             var props: BackpackPropsBo)
