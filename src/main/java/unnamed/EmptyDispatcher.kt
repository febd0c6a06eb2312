/*
 * Shared single instance of ProcessRequest, constructed with null.
 */
package unnamed

internal object EmptyDispatcher : ProcessRequest(null)
