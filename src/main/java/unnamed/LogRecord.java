/*
 * Mutable log event. A logger fills each field through setters: level, tag, message, arguments,
 * marker, throwable, thread name and timestamp. Consumers read it through LogEvent, and only the
 * marker has a getter here.
 */
package unnamed;

public class LogRecord implements LogEvent {
    public LogMarker marker;
    public Object[] args;
    public String tag;
    public String threadName;
    public LogLevel level;
    public String message;
    public Throwable throwable;
    public long timestamp;

    public LogMarker getMarker() {
        return marker;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setMarker(LogMarker marker) {
        this.marker = marker;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
