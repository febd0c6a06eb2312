/*
 * Picks a CanvasDecorator from indicatorType: 2 and 4 get their own drawers, and any other value
 * falls back to WormIndicatorDrawer.
 */
package unnamed

/**
 *  创建方
 */
object IndicatorCreator {
    fun createIndicator(indicatorOptions: IndicatorOptions): CanvasDecorator {
        return when (indicatorOptions.indicatorType) {
            2 -> WormIndicatorDrawer2(indicatorOptions)
            4 -> RoundRectIndicator(indicatorOptions)
            else -> WormIndicatorDrawer(indicatorOptions)
        }
    }
}
