/*
 * Carries uid and thirdId, both optional, for a cancelled follow.
 */
package com.baidu.searchbox

class UserCancelFollowEvent(
    var uid: String? = null,
    var thirdId: String? = null
)
