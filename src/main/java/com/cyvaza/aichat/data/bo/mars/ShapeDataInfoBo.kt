/*
 * Carries a shape entry's id, key, three URLs and optional slot, greet and interact lists through
 * Android Parcels. writeToParcel writes the four strings and the id, then for each list in turn a
 * presence flag, a size and every element's own encoding. CREATOR reads the same values back in
 * the same order, so the two must change together or later fields will be misread. isHasShape
 * reports whether the Android zip URL is non-empty.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class ShapeDataInfoBo(val mspId: Long, val mspKey: String, val iconUrl: String, val miniUrl: String,
                           val zipAndroidUrl: String, val slots: List<ShapeDataInfoSlotBo>?,
                           val greet: List<ShapeDataInfoGreetBo>?, val interact: List<ShapeDataInfoInteractBo>?) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShapeDataInfoBo> = object : Parcelable.Creator<ShapeDataInfoBo> {
            // Fields are read strictly in write order; each !! throws if a null string was stored
            // at that spot.
            override fun createFromParcel(source: Parcel): ShapeDataInfoBo = ShapeDataInfoBo(
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt().let {
                    // A 0 flag means the list was null when written, so no count follows and none
                    // may be read here.
                    if (it == 0) {
                        null
                    } else {
                        // Flag 1 is followed by the element count, e.g. 1, 2 and then two slot
                        // encodings; an empty list writes 1, 0 and comes back empty rather than
                        // null.
                        val slotsItemCount = source.readInt()
                        ArrayList<ShapeDataInfoSlotBo>(slotsItemCount).apply {
                            for (index in 0 until slotsItemCount) {
                                // Each call consumes exactly what
                                // ShapeDataInfoSlotBo.writeToParcel wrote for one element, so that
                                // class's layout must stay in step with this loop.
                                add(ShapeDataInfoSlotBo.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                },
                source.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val greetItemCount = source.readInt()
                        ArrayList<ShapeDataInfoGreetBo>(greetItemCount).apply {
                            for (index in 0 until greetItemCount) {
                                add(ShapeDataInfoGreetBo.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                },
                source.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val interactItemCount = source.readInt()
                        ArrayList<ShapeDataInfoInteractBo>(interactItemCount).apply {
                            for (index in 0 until interactItemCount) {
                                add(ShapeDataInfoInteractBo.CREATOR.createFromParcel(source))
                            }
                        }
                    }
                }
            )

            override fun newArray(size: Int): Array<ShapeDataInfoBo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * This write order is the layout createFromParcel expects: id, mspKey, iconUrl, miniUrl,
     * zipAndroidUrl, then slots, greet and interact.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mspId)
        dest.writeString(mspKey)
        dest.writeString(iconUrl)
        dest.writeString(miniUrl)
        dest.writeString(zipAndroidUrl)
        // Each list is written as a 0 flag when null, otherwise as a 1 flag, its size and its
        // elements, so null and empty stay distinct.
        if (slots == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(slots.size)
            slots.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (greet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(greet.size)
            greet.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (interact == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(interact.size)
            interact.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * TextUtils.isEmpty is true only for null or "", so a URL holding just spaces still counts as
     * having a shape.
     */
    val isHasShape: Boolean
        get() = !TextUtils.isEmpty(zipAndroidUrl)
}
