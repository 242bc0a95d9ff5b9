/*
 * Holds one immutable isShow flag; equality, hashing and copying come from the data class.
 */
package com.baidu.fortunecat.ui.identify.publish.data

data class IdentifyMessageSuccessEvent(
        val isShow: Boolean,
)
