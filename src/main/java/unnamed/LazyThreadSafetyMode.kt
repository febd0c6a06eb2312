/*
 * Declares three constants, SYNCHRONIZED, PUBLICATION and NONE, with no behavior.
 */
package unnamed

enum class LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE,
}
