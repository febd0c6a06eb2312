/*
 * Pairs two connection flags: whether connected, and whether a connection attempt is in progress.
 */
package unnamed

data class ConnStat(val isConn: Boolean, val isConnecting: Boolean)
