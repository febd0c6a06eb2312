package unnamed

/**
 * Supplies the share parameters and the share type (the key the share is reported under).
 * Failures are reported through onError.
 */
interface ParamsCallback : BaseView {
  fun getShareParams(): Map<String, Any?>?
  fun getShareType(): String?
  fun onError(code: Int, msg: String)
}
