package unnamed

/** Returns a new [DiscardingSink]. */
public fun createBuffer(): ByteSink = DiscardingSink()

/** Returns a [BufferedSink] that writes to `this`. */
public fun ByteSink.buffer(): BufferedSink = RealBufferedSink(this)

/** Returns a [BufferedSource] that reads from `this`. */
public fun Source.buffer(): BufferedSource = RealBufferedSource(this)
