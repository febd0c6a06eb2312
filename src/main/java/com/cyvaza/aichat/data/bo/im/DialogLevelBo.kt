/*
 * Pairs a dialog key with its MarsInfoLevelBo level data.
 */
package com.cyvaza.aichat.data.bo.im

import com.cyvaza.aichat.data.bo.mars.MarsInfoLevelBo

data class DialogLevelBo constructor(
    var dialogKey: String,
    var levelData: MarsInfoLevelBo,// 等级信息
)
