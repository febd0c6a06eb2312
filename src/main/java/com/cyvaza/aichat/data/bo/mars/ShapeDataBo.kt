/*
 * Wraps the id of the selected action-animation config together with its shape info, and derives
 * the greeting and interaction entries from that info. Parcelling writes the id and then hands off
 * to ShapeDataInfoBo, whose CREATOR reads the rest back.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

data class ShapeDataBo(
    val gtcId: Long,    // 当前选中动作动画配置id
    val shapeInfo: ShapeDataInfoBo
) : Parcelable {
    val isHasShape: Boolean
        get() = shapeInfo.isHasShape

    /**
     * Returns the animation of the greeting whose gtcId matches. An id of zero or below, a missing
     * greet list or no match each give an empty string.
     */
    val defaultAnimName: String
        get() = if (gtcId > 0L) {
            shapeInfo.greet?.find { it.gtcId == gtcId }?.anim ?: ""
        } else ""

    val greetData: ShapeDataInfoGreetBo?
        get() = shapeInfo?.greet?.firstOrNull()

    /**
     * Unlike greetData, this picks a random entry on every read, so two reads can differ. It is
     * null when the list is null or empty; interactDataX behaves the same way.
     */
    val greetDataX: ShapeDataInfoGreetBo?
        get() = shapeInfo?.greet?.randomOrNull()

    val interactData: ShapeDataInfoInteractBo?
        get() = shapeInfo?.interact?.firstOrNull()
    val interactDataX: ShapeDataInfoInteractBo?
        get() = shapeInfo?.interact?.randomOrNull()

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(gtcId)
        // Shape info is written inline after the id with no null marker, so createFromParcel must
        // read it straight after readLong.
        shapeInfo.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<ShapeDataBo> {
        override fun createFromParcel(parcel: Parcel): ShapeDataBo {
            return ShapeDataBo(
                parcel.readLong(),
                ShapeDataInfoBo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ShapeDataBo?> {
            return arrayOfNulls(size)
        }
    }
}
