/*
 * Logging contract with verbose, debug, info, warning and error levels, plus variants that take
 * one or two extra values.
 */
package unnamed;

public interface Logger2 {
    void logVerbose(String tag);
    void logWithArg(String tag, Object value);
    void logError(String tag, Throwable throwable);

    void logInfo(String tag);

    void logDebug(String tag);

    void logWarning(String tag);

    void logWithTwoArgs(String tag, Object key, Object value);

}
