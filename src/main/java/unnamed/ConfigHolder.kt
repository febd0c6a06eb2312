package unnamed

/**
 * Debug logging switch, set at start from the debug environment; the service setter is private.
 */
object ConfigHolder {
    var isEnabled = false
    var service: AppLogger = LogcatLogger()
        private set
}
