package com.cyvaza.aichat.data.bo.group

/**
 * 群通知数据
 * @param list 群通知列表
 */
data class GroupActTipsDataBo(val list: List<GroupActTipsBo>, val isCloseShow: Int, val isReportRead: Int)
