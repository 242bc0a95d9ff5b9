/*
 * Reports single-select mode, signalled by SelectUtil.maxSelected being -1.
 */
package com.baidu.yimei.publisher.album

import com.baidu.searchbox.publisher.base.SelectUtil

fun isSingleSelect(): Boolean {
    return SelectUtil.maxSelected == -1
}
