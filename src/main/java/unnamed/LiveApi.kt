/*
 * Retrofit service for user labels. Each suspending call POSTs a PageParams body to a label
 * endpoint. It returns an HttpResult that is either untyped or wraps an HttpListBo of LabelBo or
 * LabelTypeBo items.
 */
package unnamed

import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.label.LabelTypeBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

interface LiveApi {
    /**
     * 设置标签
     */
    @POST("label/self/set")
    suspend fun setSelfLabels(@Body params: PageParams):
            HttpResult<Any?>

    /**
     * 查询自己的标签
     */
    @POST("label/self/list")
    suspend fun listSelfLabels(@Body params: PageParams):
            HttpResult<HttpListBo<LabelBo>>

    /**
     * 申请标签
     */
    @POST("label/apply/create")
    suspend fun createApplyLabel(@Body params: PageParams):
            HttpResult<Any?>

    /**
     * 系统标签分类
     */
    @POST("label/system/list")
    suspend fun listSystemLabels(@Body params: PageParams):
            HttpResult<HttpListBo<LabelTypeBo>>
}
