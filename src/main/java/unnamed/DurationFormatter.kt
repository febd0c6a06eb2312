package unnamed

import java.text.DecimalFormat

private val twoDigitFormat = DecimalFormat("00")

fun formatDuration(duration: Long): String {
    // Under 1000 counts as 0; otherwise it rounds half up, e.g. 1500 becomes 2.
    val y = if (duration < 1000) {
        0L
    } else {
        (duration + 500) / 1000
    }
    // Below one minute the rounded seconds are split as well
    return if (y < 60) {
        "${twoDigitFormat.format(y / 60)}:${twoDigitFormat.format(y % 60)}"
    } else {
        "${twoDigitFormat.format(y / 60)}:${twoDigitFormat.format(y % 60)}"
    }

}
