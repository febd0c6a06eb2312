/*
 * Typed read access over a string-keyed map of a web game's status, with getGameUrl choosing the
 * URL from the status.
 */
package com.cyvaza.aichat.data.bo.group

class GameWebStatusBo : HashMap<String, Any>() {
    fun getCustomUrl(): String { return this["customUrl"] as String }

    /**
     * Only status 1 yields startUrl; 0 and every other value give showUrl.
     */
    fun getGameUrl(): String {
        return if (getStatus() == 0) {
            getShowUrl()
        } else if (getStatus() == 1) {
            getStartUrl()
        }else {
            getShowUrl()
        }
    }

    /**
     * Numeric values must be Double; a missing key or other number type throws.
     */
    fun getId(): Long { return (this["id"] as Double).toLong() }
    fun getShowMode(): Int { return (this["showMode"] as Double).toInt() }
    fun getShowUrl(): String { return this["showUrl"] as String }
    fun getStartUrl(): String { return this["startUrl"] as String }
    fun getStatus(): Int { return (this["status"] as Double).toInt() }
    fun getVersion(): Int { return (this["version"] as Double).toInt() }
    fun isNext(): Int { return (this["isNext"] as Double).toInt() }
    fun isNextStart(): Int { return (this["isNextStart"] as Double).toInt() }
}
