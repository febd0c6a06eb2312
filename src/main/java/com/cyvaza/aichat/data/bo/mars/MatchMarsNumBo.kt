package com.cyvaza.aichat.data.bo.mars

/**
 * 匹配次数
 */
data class MatchMarsNumBo(

    /**
     * 免费总次数
     */
    val totalNum:Int,
    /**
     * 已经使用的次数
     */
    val useNum :Int,
    //是否使用完成 0=否 1=是
    val isFullNum:Int,
    //是否允许做任务 1=是 0=否
    val isAllowTask:Int
    ) {

        /**
         * 是否能免费使用
         */
    val isCan :Boolean
        get() = isFullNum == 0

    /**
     * Only exactly 1 allows the task; any other value, not just 0, gives false.
     */
    val isAllowGet :Boolean
        get() = isAllowTask == 1

}
