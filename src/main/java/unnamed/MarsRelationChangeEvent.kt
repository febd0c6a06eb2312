package unnamed

import com.cyvaza.aichat.data.bo.mars.MarsRelationBo

/**
 * Posted on "mars_relation_change_key" when the relation with user [uid] changed.
 */
data class MarsRelationChangeEvent(val uid: Long, val relation: MarsRelationBo?)
