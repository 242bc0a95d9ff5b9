/*
 * Gives asynchronous access to the signed-in user's history records. Each function passes its
 * database call to dispatchSerialWork, keys it by the uid from PassportManager, and posts the
 * outcome through dispatchMainLoopWork to the caller's callbacks. When getUid returns null the
 * block stops there, so neither the success nor the failure callback is invoked.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.db.FortuneCatDatabase
import com.baidu.fortunecat.db.table.HistoryEntity
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork

/**
 * 历史记录相关扩展函数
 */

fun FCHttpRequestUtility.Companion.clearHistory(callback: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.getUid()?.apply {
            // No result is checked here, so callback fires once clearDataByUser returns.
            FortuneCatDatabase.getInstance(FortuneCatApplication.getContext()).historyDao.clearDataByUser(this)
            dispatchMainLoopWork {
                callback?.invoke()
            }
        }
    }
}

fun FCHttpRequestUtility.Companion.deleteHistory(cardId: String, callback: (() -> Unit)? = null, failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.getUid()?.apply {
            var result = FortuneCatDatabase.getInstance(FortuneCatApplication.getContext()).historyDao.deleteDataById(this, cardId)

            dispatchMainLoopWork {
                // Any returned value above zero counts as success; zero or below goes to
                // failCallBack.
                if (result > 0) {
                    callback?.invoke()
                } else {
                    failCallBack?.invoke()
                }
            }
        }
    }
}

fun FCHttpRequestUtility.Companion.getHistory(callback: ((List<HistoryEntity>) -> Unit), failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.getUid()?.apply {
            var result = FortuneCatDatabase.getInstance(FortuneCatApplication.getContext()).historyDao.getHistoryList(this)
            dispatchMainLoopWork {
                // Only a null list counts as failure; an empty list still reaches callback.
                result?.apply {
                    callback(this)
                } ?: let {
                    failCallBack?.invoke()
                }
            }
        }
    }
}

fun FCHttpRequestUtility.Companion.saveHistory(card: CardEntity, callback: (() -> Unit)? = null, failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.getUid()?.apply {
            var result = FortuneCatDatabase.getInstance(FortuneCatApplication.getContext()).historyDao.saveHistory(this, card)
            dispatchMainLoopWork {
                // The DAO's boolean alone picks the branch, so false routes to failCallBack.
                if (result) {
                    callback?.invoke()
                } else {
                    failCallBack?.invoke()
                }
            }
        }
    }
}
