/*
 * Draft storage helpers on the FCHttpRequestUtility companion read or change the signed-in user's
 * drafts in the local database rather than over the network. Each helper reads PassportManager.uid
 * and runs one draftDao call inside dispatchSerialWork. It then hands the result to
 * dispatchMainLoopWork, where the caller's callback runs. When uid is null, the work is skipped
 * and no callback of any kind fires.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.db.FortuneCatDatabase
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork

// 获取草稿列表
fun FCHttpRequestUtility.Companion.getDraftList(callback: (List<DraftEntity>) -> Unit) {
    dispatchSerialWork {
        // With no uid the caller is never called back, not even with an empty list, so a caller
        // waiting on this gets no signal.
        PassportManager.uid?.let {
            FortuneCatDatabase.getInstance(FortuneCatApplication.context).draftDao.getDraftList(it).let { list ->
                dispatchMainLoopWork {
                    callback.invoke(list)
                }
            }
        }
    }
}

// 保存草稿
fun FCHttpRequestUtility.Companion.saveDraft(draft: DraftEntity, callback: (() -> Unit)? = null, failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.uid?.let {
            // The Boolean from saveDraft picks which callback runs, and both are optional, so
            // either outcome can pass silently.
            FortuneCatDatabase.getInstance(FortuneCatApplication.context).draftDao.saveDraft(it, draft).let { isSucc ->
                dispatchMainLoopWork {
                    if (isSucc) {
                        callback?.invoke()
                    } else {
                        failCallBack?.invoke()
                    }
                }
            }
        }
    }
}

// 删除草稿
fun FCHttpRequestUtility.Companion.deleteDraft(draft: DraftEntity, callback: (() -> Unit)? = null, failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.uid?.let {
            FortuneCatDatabase.getInstance(FortuneCatApplication.context).draftDao.deleteDraft(it, draft).let { delCount ->
                dispatchMainLoopWork {
                    // A count of 0 means no matching row was removed for this uid, and that is
                    // reported as failure.
                    if (delCount > 0) {
                        callback?.invoke()
                    } else {
                        failCallBack?.invoke()
                    }
                }
            }
        }
    }
}

// 删除多条草稿
fun FCHttpRequestUtility.Companion.deleteMultiDraft(list: List<DraftEntity>, callback: (() -> Unit)? = null, failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.uid?.let {
            FortuneCatDatabase.getInstance(FortuneCatApplication.context).draftDao.deleteMultiDraft(it, list).let { delCount ->
                dispatchMainLoopWork {
                    // Any removed row counts as success, so deleting 1 of 3 listed drafts still
                    // calls callback.
                    if (delCount > 0) {
                        callback?.invoke()
                    } else {
                        failCallBack?.invoke()
                    }
                }
            }
        }
    }
}

// 清空草稿
fun FCHttpRequestUtility.Companion.clearDraft(callback: (() -> Unit)? = null, failCallBack: (() -> Unit)? = null) {
    dispatchSerialWork {
        PassportManager.uid?.let {
            FortuneCatDatabase.getInstance(FortuneCatApplication.context).draftDao.clearDraft(it).let { isSucc ->
                dispatchMainLoopWork {
                    // Despite its name, isSucc is a row count here, so clearing an empty draft
                    // list gives 0 and calls failCallBack.
                    if (isSucc > 0) {
                        callback?.invoke()
                    } else {
                        failCallBack?.invoke()
                    }
                }
            }
        }
    }
}
