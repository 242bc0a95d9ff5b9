package com.baidu.fortunecat.ui.live.widget

/**
 * Posted when the page of a tab (key) becomes visible or hidden to the user.
 */
class FragmentUserVisibleHintEvent(val key: String, val visible: Boolean)
