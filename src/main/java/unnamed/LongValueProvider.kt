/*
 * Interface extending BaseView that supplies one nullable Long value.
 */
package unnamed

/**
 * 提供长整型参数
 */
interface LongValueProvider : BaseView {
    fun getValue(): Long?
}
