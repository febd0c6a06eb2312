package unnamed

/**
 * These are the only two modes; there is no fixed size.
 */
enum class LayoutSize {
    /** The view should use the size of its parent. */
    MATCH_PARENT,

    /** The view should size itself to fit its contents. */
    WRAP_CONTENT
}
