package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Converts a completion state into a result, recovering the stack trace of a failure if needed.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> unwrapResult(state: Any?, continuation: Continuation<T>): Result<T> {
    // Check that the state is a failure
    val failure = (state as? HandledFailure)?.cause ?:
        // The state is a plain value, wrap it as a success
        return Result.success(state as T)

    // Check in the debug mode
    if (Assertions.isStackTraceRecoveryEnabled() && continuation is CoroutineStackFrame) {
        // Recover stacktraces
        return Result.failure(recoverStackTrace(failure, continuation))
    }

    // Release mode
    return Result.failure(failure)
}

/**
 * On success it returns the raw value, or null for a null value. On failure it wraps the exception
 * in HandledFailure with no stack recovery, unlike wrapFailureWithStack.
 */
fun <T> wrapFailure(result: Result<T>): Any? {
    // Check that the value is a failure
    val failure = result.exceptionOrNull() ?:
        // The value is ok (not a failure), just return the value
        return result.getOrNull()

    // Mark the failure as handled and return it
    return HandledFailure(failure)
}

/**
 * Converts a result into a completion state, recovering the stack trace of a failure if needed.
 */
internal fun <T> wrapFailureWithStack(result: Result<T>, caller: CallerContinuation<*>): Any? {
    // Check that the value is a failure
    val failure = result.exceptionOrNull() ?:
        // The value is ok (not a failure), just return the value
        return result.getOrNull()

    // Check in the debug mode
    var wrapped = failure
    // Recovery happens only when it is enabled and the caller is a stack frame; otherwise the
    // original exception is wrapped unchanged.
    if (Assertions.isStackTraceRecoveryEnabled() && caller is CoroutineStackFrame) {
        // Recover stacktraces
        wrapped = recoverStackTrace(failure, caller)
    }

    // Mark the failure as handled and return it
    return HandledFailure(wrapped)
}
