package unnamed

/** Base for callbacks that receive a [Throwable]. */
abstract class ThrowableCallback : CallbackBase(), Function1<Throwable,Unit> {
	
	/**
	 * Subclasses must also supply invoke from Function1, which this class leaves abstract.
	 */
	abstract fun onError(throwable: Throwable)
	
}
