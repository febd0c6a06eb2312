/*
 * A message provider variant whose isLeft always answers true; its type defaults to 0.
 */
package unnamed

class DefaultFeatureState(type: Int = 0) : BaseLinkMessageProvider(type) {
    override fun isLeft(): Boolean {
        return true
    }
}
