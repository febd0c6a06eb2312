package com.cyvaza.aichat.data.bo.task

/**
 * @param ecgId 领取奖励业务ID
 * @param key 任务标识
 * @param name 任务名称
 * @param desc 任务描述
 * @function getNameText() 获取任务名称
 * @function getDescText() 获取任务描述
 * @param image 任务图片
 * @param num 奖励数量
 * @param finishNum 已完成数量
 * @param processNum 进行中数量
 * @param isAllowGet 是否允许领取 0:不允许 1:允许
 * @param isGet 是否已领取 0:未领取 1:已领取
 * @param btn 按钮配置 {"text":"按钮文字", "toUrl":"跳转地址"}
 */
data class SmartTaskValueBo(
    val ecgId: Long,
    val key: String,
    val name: String,
    val desc: String,
    val image: String,
    val num: String,
    val finishNum: Int,
    val processNum: Int,
    val isAllowGet: Int,
    val isGet: Int,
    val btn: SmartTaskValueBtnBo?
) {
    val nameText: String
        get() {
            // Suffix is omitted only when both counts are zero; otherwise full-width brackets show
            // processNum before finishNum, e.g. name "签到", 2 and 5 gives "签到（2/5）".
            return name + if (finishNum == 0 && processNum == 0) "" else "（$processNum/$finishNum）"
        }
    val descText: String
        get() {
            return desc
        }
}
