/*
 * Fetches the user's own labels with an empty PageParams body.
 */
package unnamed

/**
 * My own labels (label/self/list), read before the choose-label screen opens.
 */
object LabelApi {

    suspend fun getSelfLabels() = ApiProvider.liveApi.listSelfLabels(PageParams())
}
