/*
 * Event object carrying whether the user is logged in.
 */
package com.baidu.fortunecat.passport

data class UserLoginEvent(val isLogin: Boolean)
