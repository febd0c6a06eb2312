/*
 * Plain holder of a function name, a callback string and optional params.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5ShowInputDialogData(
        val function: String,
        val callback: String,
        val params: H5ShowInputDialogParams?
)
