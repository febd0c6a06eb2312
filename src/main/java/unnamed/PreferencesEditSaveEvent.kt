/*
 * Immutable event carrying one isForceRefresh flag, printed in data-class style.
 */
package unnamed

data class PreferencesEditSaveEvent(
        val isForceRefresh: Boolean
) {
    override fun toString(): String {
        return "PreferencesEditSaveEvent(isForceRefresh=$isForceRefresh)"
    }
}
