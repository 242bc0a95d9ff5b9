/*
 * Invoking it passes lr.data to callback with false, where MasterIdentifyListRequest passes true
 * for its supplied data.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

class MasterIdentifyListSuccess(val callback: (CardListResult.Data, Boolean) -> Unit, val lr: CardListResult) : () -> Unit {
    override fun invoke() {
        callback.invoke(lr.data, false)
    }
}
