package unnamed

import com.cyvaza.aichat.data.bo.zone.CircleDataBo

/**
 * 话题下发布了内容：tprsId 话题 id，data 发布的动态
 */
data class TopicSubmitEvent(val tprsId: Long?, val data: CircleDataBo?)
