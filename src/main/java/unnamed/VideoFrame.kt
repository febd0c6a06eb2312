package unnamed

/**
 * The time (in microseconds) to fetch a frame from a video at.
 */
fun RequestParameters.getVideoFrameMicros(): Long? = getExtra("coil#video_frame_micros") as Long?

/** The option to fetch a frame from a video at. */
fun RequestParameters.getVideoFrameOption(): Int? = getExtra("coil#video_frame_option") as Int?
