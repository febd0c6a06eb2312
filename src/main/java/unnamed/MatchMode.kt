/*
 * Three modes, exact, inexact or automatic, with no data or behaviour.
 */
package unnamed

enum class MatchMode {
    EXACT,
    INEXACT,
    AUTOMATIC,
}
