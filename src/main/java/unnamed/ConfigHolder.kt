package unnamed

/**
 * Both setters are private; outside code can only read these values.
 */
object ConfigHolder {
    var isEnabled = false
        private set
    var service: AppLogger = LogcatLogger()
        private set
}
