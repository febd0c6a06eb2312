/*
 * One training step: a list of messages plus the food obtained.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import com.cyvaza.aichat.data.bo.mars.FoodInfoBo

data class MarsTrainStepBo(

    //消息集
    var msgDataList: List<MarsTrainDataBo>?,
    //获取的食物信息集
    var getFoodList: List<FoodInfoBo>?

)
