/*
 * Carries uid and thirdId, both optional, for a follow.
 */
package com.baidu.searchbox

class UserFollowEvent(
    var uid: String? = null,
    var thirdId: String? = null
)
