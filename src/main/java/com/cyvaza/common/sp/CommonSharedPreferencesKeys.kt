/*
 * Key names for the two preference files: the first group is used by CommonInstallSp for device
 * values, the second by CommonLoginSp, and the last two by CommonInstallSp again.
 */
package com.cyvaza.common.sp

const val SP_KEY_DEV_ID = "dev_id"
const val SP_KEY_IMEI = "imei"
const val SP_KEY_IMEI2 = "imei2"
const val SP_KEY_OAID = "oaid"
const val SP_KEY_OAID_SUPPORT = "oaid_support"

const val SP_KEY_TOKEN = "token"
const val SP_KEY_ASSETS_GEM = "assets_gem"
const val SP_KEY_ASSETS_VOUCHER = "assets_voucher"
const val SP_KEY_ASSETS_VOUCHER_ALL = "assets_voucher_all"
const val SP_KEY_REPORT_DEV = "report_dev"

const val SP_KEY_IS_READ_FROM_LOCAL = "is_read_from_local"
const val SP_KEY_LAST_LOGIN_PHONE = "last_login_phone"
