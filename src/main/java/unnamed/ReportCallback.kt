/*
 * A single callback receiving an event code, type, two int arguments and toUid.
 */
package unnamed

interface ReportCallback {

    fun onReport(eventCode: String, type: Int, arg1: Int, arg2: Int, toUid: Int)
}
