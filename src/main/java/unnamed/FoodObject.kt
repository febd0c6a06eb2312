/*
 * Holds an optional FoodInfoBo and a dropped flag. The flag starts false and changes only through
 * setDropped.
 */
package unnamed

import com.cyvaza.aichat.data.bo.mars.FoodInfoBo

/**
 * One object flying in the feeding game: a thrown food, or, without food info, a hit on the
 * barrel. It is dropped once it falls without reaching the Mars's mouth.
 */
class FoodObject(private val foodInfo: FoodInfoBo?) {

    private var dropped = false

    fun getFoodInfo(): FoodInfoBo? = foodInfo

    fun isDropped(): Boolean = dropped

    fun setDropped(dropped: Boolean) {
        this.dropped = dropped
    }
}
