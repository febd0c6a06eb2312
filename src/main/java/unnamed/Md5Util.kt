package unnamed

/**
 * The MD5 helper of HashUtil under the name the upload and image code uses.
 */
typealias Md5Util = HashUtil
