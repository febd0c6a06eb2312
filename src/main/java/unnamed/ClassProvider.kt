package unnamed

/**
 * A declaration container that exposes its backing Java class.
 */
interface ClassProvider : DeclarationContainer {
    /**
     * The Java class behind this declaration container.
     */
    fun getBackingClass(): Class<*>
}
