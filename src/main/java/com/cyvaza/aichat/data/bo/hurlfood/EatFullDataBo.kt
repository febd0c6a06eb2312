/*
 * Mutable holder of three non-null strings: url, button text and text.
 */
package com.cyvaza.aichat.data.bo.hurlfood

data class EatFullDataBo (
    var url : String,
    var btnText : String,
    var text : String
)
