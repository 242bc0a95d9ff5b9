/*
 * Event object whose only payload is whether fetching user info succeeded.
 */
package com.baidu.fortunecat.passport

data class GetUserInfoEvent(val isSuccess: Boolean)
