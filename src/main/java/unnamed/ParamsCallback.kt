package unnamed

/**
 * Supplies the request URL and parameters. Failures are reported through onError.
 */
interface ParamsCallback : BaseView {
  fun getParams(): Map<String, Any>
  fun getUrl(): String
  fun onError(code: Int, msg: String)
}
