/*
 * Abstract base that combines BaseWrapper's implementation with the WrapperContract interface for
 * subclasses.
 */
package unnamed

abstract class AbstractBaseWrapper : BaseWrapper(), WrapperContract
