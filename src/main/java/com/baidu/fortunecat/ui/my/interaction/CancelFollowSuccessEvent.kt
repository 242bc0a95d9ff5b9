/*
 * Event data holding an optional uid and thirdId, both defaulting to null.
 */
package com.baidu.fortunecat.ui.my.interaction

data class CancelFollowSuccessEvent(val uid: String? = null, val thirdId: String? = null)
