/*
 * Carries only the name and icon URL of a merged suit.
 */
package com.cyvaza.aichat.data.bo.dresup

data class MergeSuitBo(
    var name: String,
    var iconUrl: String
)
