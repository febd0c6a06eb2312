/*
 * Event name with an optional map of nullable attribute values.
 */
package com.cyvaza.common.bo

data class EventLogParamsBo(val name: String, val attributes: HashMap<String, Any?>?)
