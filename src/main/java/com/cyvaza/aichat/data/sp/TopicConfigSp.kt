/*
 * Read-only view of the topic configuration. Each call parses the stored JSON again, so there is
 * no cache to refresh, and nothing here writes the key.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.aichat.data.bo.zone.CircleTopicConfigBo
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils

/**
 * The circle topic configuration (the topic shown on the zone page), as JSON in the
 * "topic_config" file.
 */
object TopicConfigSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("topic_config", Context.MODE_PRIVATE) {

    /**
     * Same value as getTprsId: the configured topic's id, 0 without a configuration.
     */
    val tprsId: Long
        @JvmName("tprsId") get() = getTprsId()

    fun getCircleTopicConf(): CircleTopicConfigBo? {
        return JsonUtils.safeFromJson<CircleTopicConfigBo>(getString(SP_KEY_CIRCLE_TOPIC_CONF, null))
    }

    fun getTprsId(): Long {
        // Example: with nothing stored, or JSON that safeFromJson cannot parse, the result is 0.
        return getCircleTopicConf()?.tprsId ?: 0L
    }
}
