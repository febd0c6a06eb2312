/*
 * Suspending handler contract for a message source and image listener; Key.Default is
 * DefaultEventHandler.instance.
 */
package unnamed

/**
 * Represents an event handler.
 */
public interface EventHandler {
    public suspend fun handle(messageSource: MessageSource, imageListener: ImageListener)
    public companion object Key {
        @JvmField
        public val Default: EventHandler = DefaultEventHandler.instance
    }
}
