/*
 * Sends the page-status analytics event with the ctr_id plus the shared common parameters.
 */
package unnamed

object StatsReporter {

    fun reportPageStatus(ctrId: Long?) {
        val eventParams = HashMap<String, Any>()
        // A null ctrId is stored as the string "null".
        eventParams["ctr_id"] = ctrId.toString()

        Analytics2.logEvent("6_t_status_page", eventParams.withCommonParams())
    }

    private fun HashMap<String, Any>.withCommonParams(): HashMap<String, Any> {
        // Common parameters go in last and replace any key they share with the event's own.
        this.putAll(CommonParams.getEventParams())
        return this
    }
}
