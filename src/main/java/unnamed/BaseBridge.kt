/*
 * Abstract base that joins ThrowableHandler's behaviour with the Bridge interface and adds nothing
 * of its own.
 */
package unnamed

abstract class BaseBridge: ThrowableHandler(), Bridge {
}
