/*
 * Unchecked exception type that can be built with or without a message.
 */
package unnamed

class BizException : RuntimeException {
    constructor() : super()
    constructor(message: String) : super(message)
}
