/*
 * Carries a single flag saying whether the user is logged in.
 */
package com.baidu.searchbox

class OnUserLoginEventForFeed(var isLogin: Boolean)
