/*
 * Wraps a food with its count and display helpers; copyDatas rebuilds a list so the stone entry
 * appears once, at the end.
 */
package com.cyvaza.aichat.data.bo.mars

/**
 * 星球食物信息
 */
data class FoodDataBo(
    /**
     * 食物数量
     */
    var num:Int,
    /**
     * 食物基础信息
     */
    val foodInfo: FoodInfoBo,
    /**
     * 是否是石头
     */
    val isStone:Boolean = false
) {
    /**
     * Caps the label: a count of 150 shows "+99", while 99 shows "99".
     */
    val foodNumText:String
    get() = if(num > 99) "+99" else num.toString()

    val isShowNumView:Boolean
    get() = num > 1

    companion object{
        /**
         * 复制食物列表
         */
        fun copyDatas(srcList:List<FoodDataBo>):List<FoodDataBo>{
            // An empty list is returned unchanged, so it gets no stone entry.
            if(srcList.isEmpty()) return srcList
            val list = mutableListOf<FoodDataBo>()
            srcList.forEach {
                if(!it.isStone){
                    val foodInfo = FoodInfoBo(it.foodInfo.fdcId,it.foodInfo.type,it.foodInfo.key
                        ,it.foodInfo.name,it.foodInfo.icon,it.foodInfo.expNum,it.foodInfo.angle)
                    list.add(FoodDataBo(it.num,foodInfo))
                }
            }
            // Stones from the source were skipped above, so the result holds exactly one stone,
            // placed last.
            list.add(getStoneFoodData())
            return list
        }

        /**
         * 生成一个石头的数据信息
         */
        fun getStoneFoodData():FoodDataBo{
            return FoodDataBo(1, FoodInfoBo(0,1,"","石头",""
                ,0,0),true)
        }
    }
}
