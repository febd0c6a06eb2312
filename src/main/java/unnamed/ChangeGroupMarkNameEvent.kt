/*
 * Event carrying a group id and its new mark name text.
 */
package unnamed

data class ChangeGroupMarkNameEvent(val gId: Long?, val markNameText: String?)
