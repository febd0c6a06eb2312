package unnamed

/**
 * 异常状态异常
 */
class IllegalStateWithMessageException(message: String) : IllegalStateException(message)
