package unnamed

import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog

/**
 * Builds CommonListMoreDialog rows with a fixed text size of 17f. The gray variant also fixes the
 * color resource, and the colored variant takes a caller-supplied color resource.
 */
fun createGrayItem(
    title: String,
    onItemClick: (CommonListMoreDialog) -> Unit
): CommonListMoreDialog.ListItem {
    return CommonListMoreDialog.createItem(
        title, com.wetoo.aichat.R.color.color_gray_100, 17f, onItemClick
    )
}

fun createColoredItem(
    title: String,
    colorRes: Int,
    onItemClick: (CommonListMoreDialog) -> Unit
): CommonListMoreDialog.ListItem {
    return CommonListMoreDialog.createItem(
        title, colorRes, 17f, onItemClick
    )
}
