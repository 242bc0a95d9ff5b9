/*
 * Identifies the bottom tabs; PAGE_UNKNOWN is the starting value before any tab is selected.
 */
package com.baidu.fortunecat.ui.tab

import java.io.Serializable

enum class MainTabPages : Serializable {
    PAGE_HOME, PAGE_GOODS, PAGE_PUBLISHER, PAGE_AUTHENTICATE, PAGE_MINE, PAGE_UNKNOWN
}
