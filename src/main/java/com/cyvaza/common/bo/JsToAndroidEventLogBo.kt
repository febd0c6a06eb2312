/*
 * Immutable pair of a function name and its EventLogParamsBo parameters.
 */
package com.cyvaza.common.bo

data class JsToAndroidEventLogBo (
        val function: String,
        val params: EventLogParamsBo
)
