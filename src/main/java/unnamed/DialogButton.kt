/*
 * Converts between the three dialog action buttons and their fixed indices 0, 1 and 2.
 */
package unnamed

enum class DialogButton(val index: Int) {
    POSITIVE(0),
    NEGATIVE(1),
    NEUTRAL(2);

    companion object {

        /**
         * Any index outside 0..2, such as 3 or -1, throws IndexOutOfBoundsException.
         */
        fun fromIndex(index: Int): DialogButton {
            return when (index) {
                0 -> POSITIVE
                1 -> NEGATIVE
                2 -> NEUTRAL
                else -> throw IndexOutOfBoundsException("$index is not an action button index.")
            }
        }
    }
}
