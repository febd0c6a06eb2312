/*
 * Codes for HurlFoodDialogBo contentType and optionType: 1 means text, 2 image.
 */
package com.cyvaza.aichat.data.bo.im

const val HURL_FOOD_DIALOG_CONTENT_TYPE_TEXT = 1
const val HURL_FOOD_DIALOG_CONTENT_TYPE_IMAGE = 2

const val HURL_FOOD_DIALOG_OPTION_TYPE_TEXT = 1
const val HURL_FOOD_DIALOG_OPTION_TYPE_IMAGE = 2
