/*
 * Forwards label requests to ApiProvider.liveApi, read again on each access.
 */
package unnamed

/**
 * Label requests of the label screens (choose my labels, propose a new one).
 */
object LabelRepository {

    val api get() = ApiProvider.liveApi

    suspend fun systemLabelList() = api.listSystemLabels(PageParams())

    /**
     * A null id list is sent as an empty list, and a null name as an empty string.
     */
    suspend fun saveSelfLabels(lblIds: List<Long>?) =
        api.setSelfLabels(PageParams("lblIds" to (lblIds ?: emptyList<Long>())))

    suspend fun createLabelApply(name: String?) =
        api.createApplyLabel(PageParams("name" to (name ?: "")))
}
