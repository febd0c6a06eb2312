/*
 * Runs every callback in the list, in order, with the same dialog.
 */
package unnamed

fun List<(dialog: Dialog2) -> Unit>.invokeAll(dialog: Dialog2) {
    forEach {
        it.invoke(dialog)
    }
}
