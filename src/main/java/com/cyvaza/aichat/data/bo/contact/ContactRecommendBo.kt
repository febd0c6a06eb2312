/*
 * Pairs a non-null MarsInfoBo with a description text for one entry.
 */
package com.cyvaza.aichat.data.bo.contact

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class ContactRecommendBo(var marsInfo: MarsInfoBo,
                              var desc: String)
