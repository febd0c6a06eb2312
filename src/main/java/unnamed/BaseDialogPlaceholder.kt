/*
 * Declares an open class that extends IndexChecksKt and adds no members.
 */
package unnamed

open class BaseDialogPlaceholder : IndexChecksKt()
