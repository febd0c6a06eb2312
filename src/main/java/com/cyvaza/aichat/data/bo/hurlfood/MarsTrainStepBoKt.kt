/*
 * Code values for contentType and optionType in MarsTrainDataBo: 1 means text, 2 means image.
 */
package com.cyvaza.aichat.data.bo.hurlfood

/**
 * 消息类型分类
 */
const val MARS_TRAIN_CONTENT_TYPE_TEXT = 1

const val MARS_TRAIN_CONTENT_TYPE_IMAGE = 2

/**
 * 选项类型分类
 */
const val MARS_TRAIN_OPTION_TYPE_TEXT = 1

const val MARS_TRAIN_OPTION_TYPE_IMAGE = 2
