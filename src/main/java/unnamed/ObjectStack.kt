/*
 * Fixed-size slot array with one cursor that both push and pop advance; reset rewinds it, so pop
 * returns items in push order.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ObjectStack(
    val scope: CoroutineContext,    // 作用域
    max: Int    // 最大数量
) {
    // 临时使用的列表
    private val items = arrayOfNulls<Any>(max)
    // 当前读写位置
    private var top = 0

    fun push(a: Any?) {
        items[top++] = a
    }

    fun reset() {
        top = 0
    }

    fun pop(): Any? {
        return items[top++]
    }
}
