/*
 * Holds one audio track's metadata. Equality and hashing depend only on data, so two items with
 * different id, title or position still count as the same track.
 */
package com.cyvaza.aichat.data.bo.music

import android.text.TextUtils

data class MusicItem(
    val id: Long = 0L,
    val displayName: String? = "",
    val data: String? = "",
    val title: String? = "",
    val artist: String? = "",
    val duration: Long = 0L,
    val album: String? = "",
    val position: Int = -1,
) {
    override fun equals(other: Any?): Boolean {
        return if (other is MusicItem) {
            TextUtils.equals(data, other.data)
        } else {
            super.equals(other)
        }
    }

    /**
     * Uses only data, matching equals; null data hashes to 0.
     */
    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    /**
     * position is left out of the text.
     */
    override fun toString(): String {
        return "MusicItem(id=$id, displayName=$displayName, data=$data, title=$title, artist=$artist, duration=$duration, album=$album)"
    }
}
