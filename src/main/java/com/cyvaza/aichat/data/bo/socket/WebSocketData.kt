/*
 * Integer message codes for the socket protocol: requests for subscribe, ping, auth and exit, and
 * responses for pong, replies, subscriptions, auth success and parameter errors.
 */
package com.cyvaza.aichat.data.bo.socket

const val TOPIC_SUBSCRIBE_REQ = 1101007        //订阅请求
const val TOPIC_UNSUBSCRIBE_REQ = 1101008   //取消订阅请求

/**
 * Response codes use the 210 prefix, and the subscribe and unsubscribe replies reuse their request
 * codes' last digits.
 */
const val MSG_RECV_PONG = 2101004
const val MSG_RECV_USER_RSP = 2101005
const val MSG_RECV_GROUP_RSP = 2101006
const val MSG_SUBSCRIBE_RSP = 2101007
const val MSG_UNSUBSCRIBE_RSP = 2101008
const val MSG_AUTH_SUCCESS_RSP = 2101009
const val MSG_ERROR_PARAM_CHECK_RSP = 2100002
const val MSG_ERROR_PARAM_VALUE_RSP = 2100003
const val MSG_ERROR_PARAM_DATA_TYPE_RSP = 2100004

// Req
const val MSG_PING_REQ = 1101002
const val MSG_AUTH_REQ = 1101003
const val MSG_EXIT_REQ = 1101004
