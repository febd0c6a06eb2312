/*
 * Process-wide mutable boolean flag that stays false until a caller sets it.
 */
package unnamed

/**
 * 开关
 * */
object FlagHolder {
    var enabled = false
}
