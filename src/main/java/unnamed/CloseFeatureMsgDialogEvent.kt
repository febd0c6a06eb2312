/*
 * Carries an optional gId as an immutable event payload with value equality.
 */
package unnamed

data class CloseFeatureMsgDialogEvent(val gId: Long?)
