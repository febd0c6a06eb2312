package unnamed

/**
 * Common parent of the view callbacks that hosts hand to their child views.
 */
interface BaseCallback
