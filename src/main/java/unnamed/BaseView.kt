package unnamed

/**
 * The view side of a BaseViewModel: the screen or fragment a view model reports to. Screens
 * add their own callbacks in interfaces that extend this one.
 */
interface BaseView
