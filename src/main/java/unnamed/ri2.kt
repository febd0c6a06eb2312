/*
 * Open ci2 subclass that fixes both q() and r() to true.
 */
package unnamed

open class ri2<E> : ci2<E>() {

    final override fun q(): Boolean = true
    final override fun r(): Boolean = true
}
