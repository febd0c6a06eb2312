/*
 * Sums the selected labels over every type: 12 and 8 selected make 20, which already counts as the
 * maximum.
 */
package unnamed

import com.cyvaza.aichat.data.bo.label.LabelTypeBo

/**
 * Label choosing: at most 20 labels may be selected over all label types together.
 */
object LabelUtils {

    private const val MAX_SELECTED_LABELS = 20

    fun isSelectedMax(labelTypes: List<LabelTypeBo>): Boolean =
        labelTypes.sumOf { it.getSelectedDataSize() } >= MAX_SELECTED_LABELS
}
