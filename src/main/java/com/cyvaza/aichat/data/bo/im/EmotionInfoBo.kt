/*
 * Describes one emotion image by id, URL, type, size and dimensions, and identifies it by eilId
 * alone.
 */
package com.cyvaza.aichat.data.bo.im

data class EmotionInfoBo constructor(
    val eilId: Long,
    val image: String,
    val name: String,
    val type: Int,
    val width: Int,
    val height: Int,
    val size: Long
) {
    var isSelected = false

    /**
     * An eilId of zero or below marks an item shown as an add icon.
     */
    val isShowAddIcon: Boolean
        get() = eilId <= 0

    val showUrl: String
        get() = image

    /**
     * Only eilId is compared, so isSelected and the other fields are ignored, and hashCode uses
     * eilId to match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != EmotionInfoBo::class.java) return false

        other as EmotionInfoBo

        if (eilId != other.eilId) return false

        return true
    }

    override fun hashCode(): Int {
        return eilId.hashCode()
    }
}
