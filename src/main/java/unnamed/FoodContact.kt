/*
 * Holds only a listener contract: the game reports each contact outcome for a FoodObject through
 * one of five callbacks.
 */
package unnamed

/**
 * Contacts in the feeding game: what a flying object ran into.
 */
object FoodContact {

    interface Listener {
        fun onDrop(foodObject: FoodObject)
        fun onEat(foodObject: FoodObject)
        fun onHitHead(foodObject: FoodObject)
        fun onHitBarrel(foodObject: FoodObject)
        fun onFoodEaten(foodObject: FoodObject)
    }
}
