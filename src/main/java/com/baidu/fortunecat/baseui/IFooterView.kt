/*
 * Footer states a list can switch between, implemented by FooterView.
 */
package com.baidu.fortunecat.baseui

interface IFooterView {
    fun complete()
    fun loading()
    fun gone()
    fun empty()
    fun invisible()
}
