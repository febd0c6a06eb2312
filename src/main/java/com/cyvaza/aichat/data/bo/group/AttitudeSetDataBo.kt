/*
 * Wraps the list of attitude sets returned for a group.
 */
package com.cyvaza.aichat.data.bo.group

data class AttitudeSetDataBo(val attitudeSetList: List<AttitudeSetBo>)
