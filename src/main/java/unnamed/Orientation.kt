/*
 * Two layout directions: vertical (UP_DOWN) and horizontal (LEFT_RIGHT).
 */
package unnamed

enum class Orientation {
    UP_DOWN, LEFT_RIGHT
}
