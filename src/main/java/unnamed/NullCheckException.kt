/*
 * An open NullPointerException subtype that can be built with or without a message.
 */
package unnamed

open class NullCheckException : NullPointerException {
    constructor() : super() {}

    constructor(s: String) : super(s) {}
}
