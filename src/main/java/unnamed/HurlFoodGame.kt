/*
 * Runs the feeding game from taps on a view, with no physics step. setInput maps a tap to shoot
 * and a long press to the food menu. addFood fills the food list, and selectFood and switchFood
 * move the selection through it. shoot reads the selection and reports the whole throw at once
 * through StateListener and FoodContact.Listener. The menu flag and the flying food both gate
 * shoot, so no throw starts while the menu is open or another throw is still being reported.
 */
package unnamed

import android.view.View
import com.badlogic.gdx.ApplicationListener
import com.cyvaza.aichat.data.bo.mars.FoodInfoBo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The feeding game: the selected food is thrown at the Mars; a throw with nothing selected hits the
 * barrel, which draws new foods. The scene is simulated and drawn with libGDX/Box2D, which need
 * their native libraries, so this stands in without physics: a tap on the game view throws, every
 * thrown food reaches the Mars's mouth, and a long press opens the food menu.
 */
class HurlFoodGame : ApplicationListener {

    /**
     * Callbacks to the screen: onShoot as a throw starts, onSelectFood on each selection, and
     * onShowMenu and onHideMenu only when the menu flag actually changes.
     */
    interface StateListener {
        fun onShoot()
        fun onSelectFood(bo: FoodInfoBo)
        fun onShowMenu()
        fun onHideMenu()
    }

    var contactListener: FoodContact.Listener? = null
    private var stateListener: StateListener? = null

    // Foods whose icons are ready; added from download jobs on other threads.
    private val foods = CopyOnWriteArrayList<FoodInfoBo>()
    private var selectedFood: FoodInfoBo? = null
    private var flyingFood: FoodObject? = null
    private var menuShown = false

    fun setStateListener(listener: StateListener?) {
        stateListener = listener
    }

    fun setInput(view: View) {
        view.setOnClickListener { shoot() }
        // Returning true consumes the long press, so the click listener does not also throw on
        // release.
        view.setOnLongClickListener {
            if (!menuShown) {
                menuShown = true
                stateListener?.onShowMenu()
            }
            true
        }
    }

    fun addFood(bo: FoodInfoBo) {
        // A food whose key is already in the list is ignored.
        if (foods.none { it.key == bo.key }) foods.add(bo)
    }

    fun selectFood(bo: FoodInfoBo) {
        selectedFood = bo
        stateListener?.onSelectFood(bo)
    }

    /**
     * Unlike selectFood, this notifies no listener.
     */
    fun clearSelectedFood() {
        selectedFood = null
    }

    fun getSelectedFood(): FoodInfoBo? = selectedFood

    fun isShowSelectedFood(): Boolean = selectedFood != null

    fun getFlyingFood(): FoodObject? = flyingFood

    /**
     * Selects the food after the selected one, from the first again after the last.
     */
    fun switchFood() {
        if (foods.isEmpty()) return
        // The index is -1 when nothing is selected or the key isn't listed, so the next line picks
        // the first food. With 3 foods and the third selected, (2 + 1) % 3 = 0 wraps back to the
        // first.
        val index = foods.indexOfFirst { it.key == selectedFood?.key }
        selectFood(foods[(index + 1) % foods.size])
    }

    fun closeFoodMenu() {
        if (menuShown) {
            menuShown = false
            stateListener?.onHideMenu()
        }
    }

    private fun shoot() {
        if (menuShown || flyingFood != null) return
        val food = FoodObject(selectedFood)
        // Set while the callbacks run, so getFlyingFood returns this throw inside them; clearing
        // it at the end lets the next shoot through.
        flyingFood = food
        stateListener?.onShoot()
        // A food without info reaches only onHitBarrel; otherwise onEat runs and then onFoodEaten,
        // in that order.
        if (food.getFoodInfo() == null) {
            contactListener?.onHitBarrel(food)
        } else {
            contactListener?.onEat(food)
            contactListener?.onFoodEaten(food)
        }
        flyingFood = null
    }

    override fun create() {}

    override fun resize(width: Int, height: Int) {}

    override fun render() {}

    // No simulation runs, so there is nothing to stop or restart.
    override fun pause() {}

    override fun resume() {}

    override fun dispose() {}
}
