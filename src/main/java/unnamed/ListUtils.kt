package unnamed

/**
 * The list/json/size helpers of JsonUtils under the name most callers use.
 */
typealias ListUtils = JsonUtils
