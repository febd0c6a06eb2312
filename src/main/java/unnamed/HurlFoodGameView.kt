/*
 * Callbacks the feeding screen implements: the Mars text, a new food barrel, and the result of
 * eating one food, with i and s passed through on failure.
 */
package unnamed

import com.cyvaza.aichat.data.bo.MarsTextTrain
import com.cyvaza.aichat.data.bo.hurlfood.EatFoodResultBo
import com.cyvaza.aichat.data.bo.hurlfood.HurlFoodBarrel
import com.cyvaza.aichat.data.bo.mars.FoodInfoBo

/**
 * What HurlFoodGameViewModel reports to the feeding screen.
 */
interface HurlFoodGameView : BaseView {
    fun onMarsTextTrain(train: MarsTextTrain?)
    fun onFoodBarrel(hurlFoodBarrel: HurlFoodBarrel)
    fun onEatFoodSuccess(foodInfoBo: FoodInfoBo, eatFoodResultBo: EatFoodResultBo)
    fun onEatFoodFail(foodInfoBo: FoodInfoBo, i: Int, s: String?)
}
