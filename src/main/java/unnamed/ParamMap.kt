package unnamed

/**
 * Request parameters: PageParams under the name the API code uses.
 */
typealias ParamMap = PageParams
