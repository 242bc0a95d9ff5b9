/*
 * Reports a nullable child tab position and selects a child tab by string.
 */
package com.baidu.fortunecat.ui.utils

interface IChangeChildTab {
    fun getChildTabPosition(): Int?
    fun selectChildTab(tab: String?)
}
