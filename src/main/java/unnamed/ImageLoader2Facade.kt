package unnamed

/**
 * ImageLoader2.kt's helpers called through the file's name.
 */
typealias ImageLoader2 = ImageLoaderUtils
