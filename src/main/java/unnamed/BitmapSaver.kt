package unnamed

/**
 * The file helpers of FileUtils under the name the media code uses.
 */
typealias BitmapSaver = FileUtils
