package com.cyvaza.aichat.data.bo.mars

/**
 * 标签和选中的接口记录
 */
interface ILabelSelected {
    /**
     * 标签的值
     */
    val labelValue:Any
    /**
     * 标签的内容
     */
    val labelContentText:String
    /**
     * 标签是否被选中
     */
    var isLabelSelected:Boolean
}
