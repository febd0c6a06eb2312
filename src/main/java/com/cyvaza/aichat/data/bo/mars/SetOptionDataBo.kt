/*
 * Groups four key-value option lists, two label lists and recommended greeting texts in one data
 * class.
 */
package com.cyvaza.aichat.data.bo.mars

import com.cyvaza.aichat.data.bo.label.LabelBo

data class SetOptionDataBo(
    val kidney: List<SetOptionKvBo>,
    val matchArea: List<SetOptionKvBo>,
    val matchGender: List<SetOptionKvBo>,
    val loveStatus: List<SetOptionKvBo>,
    val dailyAim: List<LabelBo>,
    val gameLove: List<LabelBo>,
    val greetTextList: List<RecommendGreetTextBo>,
) {
    /**
     * Because it is declared in the body, it stays mutable and is left out of equals, copy and
     * toString.
     */
    var setKidneyNum = 0
}
