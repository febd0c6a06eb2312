/*
 * Groups labels under a category with an open flag and picks which labels to show. When open it
 * shows all of them; when closed it shows at most six, with selected labels first. The whole
 * group, including each nested label, is written to and rebuilt from a Parcel in one fixed field
 * order.
 */
package com.cyvaza.aichat.data.bo.label

import android.os.Parcel
import android.os.Parcelable
import unnamed.ListDifference

data class LabelTypeBo(
  val lcyId: Long,
  val name: String,
  val labelList: List<LabelBo>,
  var isOpen: Boolean = false
) : Parcelable {

  companion object {
    // 用于从Parcel容器中读取LabelTypeBo实例
    @JvmField
    val CREATOR = object : Parcelable.Creator<LabelTypeBo> {
      override fun createFromParcel(parcel: Parcel): LabelTypeBo {
        val lcyId = parcel.readLong()
        val name = parcel.readString()!!
        // The count says how many nested LabelBo records follow, and isOpen can only be read after
        // all of them.
        val count = parcel.readInt()
        val labelList = ArrayList<LabelBo>(count)
        for (i in 0 until count) { // 用于从Parcel容器中读取LabelBo实例
          labelList.add(LabelBo.CREATOR.createFromParcel(parcel))
        }
        val isOpen = parcel.readInt() != 0
        return LabelTypeBo(lcyId = lcyId, name = name, labelList = labelList, isOpen = isOpen)
      }

      override fun newArray(size: Int): Array<LabelTypeBo?> {
        return arrayOfNulls(size)
      }
    }
  }

  fun isShowMore(): Boolean {
    // 是否需要展示 折叠 or 展开的条件 如果列表数量 多于5个则展示
    return labelList.size > 5
  }

  /**
   * Example: with eight labels, seven selected and isOpen false, the first six selected labels
   * come back; with three unselected labels, all three come back through the fold list.
   */
  fun getDatas(): List<LabelBo> {
    // 获取正确数据
    if (isOpen) { // 展开数据  返回 所有
      return labelList
    } else { // 折叠 返回6条数据  上限
      // 1. 选中数据多于5条的   返回前6条选中数据
      // 2. 不够6条的用折叠数据补齐  然后返回
      // 获取选中数据
      val selectedData = ArrayList(getSelectedData())
      // 如果 选中标签已经大于上限
      if (selectedData.isNotEmpty() && selectedData.size > 5) {
        // 返回前六条
        return ArrayList(selectedData.subList(0, 6))
      }
      val foldList = ArrayList(getFoldList())
      if (selectedData.isNotEmpty()) {
        // 两者的差集
        val differenceList = ListDifference.difference(foldList, ArrayList(selectedData))
        // Removes from the fold copy whatever ListDifference.difference returns, then appends the
        // rest after the selected labels before the list is cut to six.
        foldList.removeAll(differenceList)
        // 再添加折叠的数据
        selectedData.addAll(foldList)
        // Returns a subList view of the new ArrayList, capped at six entries.
        return selectedData.subList(0, if (selectedData.size > 5) 6 else { selectedData.size})
      } else {
        return foldList
      }
    }
  }

  /**
   * Takes the first six labels when there are more than five, and otherwise takes all of them.
   */
  private fun getFoldList(): MutableList<LabelBo> {
    val foldList = mutableListOf<LabelBo>()
    if (labelList.size <= 5) {
      foldList.addAll(labelList)
    } else {
      foldList.addAll(labelList.subList(0, 6))
    }
    return foldList
  }

  fun getSelectedData(): List<LabelBo> {
    return labelList.filter { it.isSelected }
  }

  fun getSelectedDataSize(): Int {
    return getSelectedData()?.size ?: 0
  }

  fun getLabelTypeText(): String {
    return name
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // 将LabelTypeBo实例输出到Parcel容器中
    out.writeLong(lcyId)
    out.writeString(name)
    // The size is written before the labels so createFromParcel knows how many nested records to
    // read.
    out.writeInt(labelList.size)
    labelList.forEach { labelBo ->
      labelBo.writeToParcel(out, flags)
    }
    out.writeInt(if (isOpen) 1 else 0)
  }
}
