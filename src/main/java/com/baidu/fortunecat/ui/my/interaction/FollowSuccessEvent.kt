/*
 * Event data with an optional uid and a mutable thirdId.
 */
package com.baidu.fortunecat.ui.my.interaction

data class FollowSuccessEvent(val uid: String? = null, var thirdId: String? = null)
