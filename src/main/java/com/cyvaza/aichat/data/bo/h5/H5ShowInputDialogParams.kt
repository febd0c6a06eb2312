/*
 * Holds optional text and placeholder strings; either may be null.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5ShowInputDialogParams(
        val text: String?,
        val placeholder: String?
)
