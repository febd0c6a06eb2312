/*
 * A generic holder with no instance state. Its companion object provides JVM-static getters and
 * setters for data, index, length and a listener, and each takes the holder as its first argument.
 */
package unnamed

class StateHolder<T> {

   // Accessor stubs; every call throws.
   companion object {

      @JvmStatic
      fun getData(holder: StateHolder<*>): Any = throw NullPointerException()

      @JvmStatic
      fun getIndex(holder: StateHolder<*>): Int = throw NullPointerException()

      @JvmStatic
      fun getLength(holder: StateHolder<*>): Int = throw NullPointerException()

      /**
       * The listener type is a function from a nullable Any to a nullable Any.
       */
      @JvmStatic
      fun getListener(holder: StateHolder<*>): (Any?) -> Any? = throw NullPointerException()

      @JvmStatic
      fun setIndex(holder: StateHolder<*>, index: Int): Unit = throw NullPointerException()

      @JvmStatic
      fun setLength(holder: StateHolder<*>, length: Int): Unit = throw NullPointerException()
   }
}
