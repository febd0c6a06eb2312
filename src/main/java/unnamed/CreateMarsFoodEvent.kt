/*
 * Immutable payload: both fields are private and read through plain getters, either of which may
 * return null.
 */
package unnamed

import com.cyvaza.aichat.data.bo.mars.FoodInfoBo

/**
 * 创建火星人/训练结束后领取的食物，事件 key "create_mars_get_food"
 */
class CreateMarsFoodEvent(private val text: String?, private val foodList: List<FoodInfoBo>?) {

    fun getText(): String? = text

    fun getFoodList(): List<FoodInfoBo>? = foodList
}
