/*
 * Holds a jh2, always reports inactive, and labels itself with e().z("New") when tf2.c() is true.
 */
package unnamed

class rg2(
        @JvmField val a: jh2) : sg2 {
    override fun e(): jh2 = a
    override val isActive: Boolean get() = false

    override fun toString(): String {
        if (tf2.c()) {
            return e().z("New")
        }
        return super.toString()
    }
}
