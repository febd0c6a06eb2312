/*
 * Pairs a function string with its H5ActCardsParamsData payload of cards.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5ActCardsShareData(
    val function: String,
    val params: H5ActCardsParamsData,
)
