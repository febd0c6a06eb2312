/*
 * Groups emotion items under one icon and name, and the list may be null.
 */
package com.cyvaza.aichat.data.bo.im

data class EmotionGroupBo constructor(val icon: String, val name: String, val list: List<EmotionInfoBo>?)
