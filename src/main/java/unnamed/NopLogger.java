/*
 * Logger that discards every message; one shared INSTANCE is exposed, and it reports its name as
 * "NOP".
 */
package unnamed;

public class NopLogger extends AbstractDescribable {
	public static final NopLogger INSTANCE = new NopLogger();
	
	/**
	 * The logging methods are final, so a subclass cannot turn output back on.
	 */
	@Override
	public final void logDebug(String message) {
		// no-op
	}
	
	@Override
	public final void logError(String message, Throwable exception) {
		// no-op
	}
	
	@Override
	public final void logInfo(String message) {
		// no-op
	}
	
	@Override
	public final void logVerbose(String message) {
		// no-op
	}
	
	@Override
	public final void logWarning(String message) {
		// no-op
	}
	
	@Override
	public final void logWithArg(String tagFormat, Object argument) {
		// no-op
	}

	@Override
	public final void logWithTwoArgs(String tagFormat, Object argument1, Object argument2) {
		// no-op
	}

	@Override
	public String getName() {
		return "NOP";
	}
}
