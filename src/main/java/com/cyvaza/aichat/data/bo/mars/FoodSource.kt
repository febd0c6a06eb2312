/*
 * Pairs each food source with the numeric id the code sends; MARS is 1.
 */
package com.cyvaza.aichat.data.bo.mars

/**
 * 食物来源
 */
enum class FoodSource(private val sourceId: Int) {
    MARS(1);

    fun getSourceId(): Int = sourceId
}
