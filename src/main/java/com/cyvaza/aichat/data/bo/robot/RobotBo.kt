/*
 * Scales a robot's design size to the screen. Screen width over width gives the factor, which is
 * then applied to aiHeight.
 */
package com.cyvaza.aichat.data.bo.robot

import unnamed.ScreenUtils

data class RobotBo(
    val width: Float,
    val height: Float,
    val x: Float,
    val y: Float,
    val aiWidth: Float = 0F,
    val aiHeight: Float = 0F,
) {
    /**
     * Int divided by Float yields Float. For example, 1080 / 360 gives 3.0, and a width of 0 gives
     * Infinity.
     */
    fun getScaleInWidth(screenWidth: Int = ScreenUtils.getScreenWidth()): Float {
        return screenWidth / width
    }

    fun getScaleRobotHeight(screenWidth: Int = ScreenUtils.getScreenWidth()): Float {
        // Example: a factor of 3.0 times an aiHeight of 100 gives 300.
        return getScaleInWidth(screenWidth) * aiHeight
    }
}
