package unnamed

/**
 * A failed request: the server's errcode and errmsg, or a local code (-1) with its message.
 */
class ApiException(val code: Int, val errorMessage: String?) : RuntimeException(errorMessage)
