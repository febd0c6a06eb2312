/*
 * Exception whose message names the class that has no registered binder.
 */
package unnamed

class UnregisteredBinderException(clazz: Class<*>) : RuntimeException(
    "Have you registered the ${clazz.name} type and its" + " binder to the adapter or types?"
)
