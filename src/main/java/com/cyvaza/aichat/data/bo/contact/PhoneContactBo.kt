/*
 * Holds a nullable name and a phone-number list, both with defaults.
 */
package com.cyvaza.aichat.data.bo.contact

data class PhoneContactBo(var name: String? = "",
                          var list: List<String> = mutableListOf())
