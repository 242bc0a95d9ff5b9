/*
 * Bus event that asks subscribers to reload profile data; every field defaults to null.
 */
package com.baidu.fortunecat.ui.my.edit

data class EditInfoEvent(val avatar: String? = null,
                         val name: String? = null,
                         val sign: String? = null)
