package com.baidu.fortunecat.ui.search.fragment

// 登录状态改变通知
data class SearchUserLoginEvent(val isLogin: Boolean = false)
