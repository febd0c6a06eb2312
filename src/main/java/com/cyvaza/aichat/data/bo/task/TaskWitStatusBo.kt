package com.cyvaza.aichat.data.bo.task

/**
 * @param isAllowGet 是否允许领取 0:不允许 1:允许
 * @param isGet 是否已领取 0:未领取 1:已领取
 */
data class TaskWitStatusBo(val isAllowGet: Int, val isGet: Int) {

    /**
     * Only exactly 1 yields true; 0 or any other value is false.
     */
    fun isAllowGetFlag(): Boolean = isAllowGet == 1;

    fun isGetFlag(): Boolean = isGet == 1;

}
