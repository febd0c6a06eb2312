package unnamed

import com.cyvaza.aichat.data.bo.im.IMMessageBo

/**
 * "featured_group_msg_event": a message taken off the group's featured list.
 */
data class FeaturedRemovedEvent(val message: IMMessageBo)
