/*
 * Holds an optional list of obtained food items and dialog items.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import com.cyvaza.aichat.data.bo.mars.FoodInfoBo

data class HurlFoodBarrel(
    var getFoodList: List<FoodInfoBo>?,
    var dialogList: List<FoodDialogItemBo>?
)
