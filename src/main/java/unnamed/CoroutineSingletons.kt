/*
 * Declares three named constants with no further members or behavior.
 */
package unnamed

public enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
