package com.baidu.fortunecat

import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.db.FortuneCatDatabase
import com.baidu.fortunecat.db.dao.OperationDao
import com.baidu.fortunecat.db.dao.ResDao

/**
 * File-level vals are set when this file's class is first loaded, so touching any member here
 * opens the database.
 */
val daoOperation: OperationDao = FortuneCatDatabase.getInstance(
    FortuneCatApplication.getContext()
).getOperationDao()

val daoRes: ResDao = FortuneCatDatabase.getInstance(
    FortuneCatApplication.getContext()
).getResDao()

/**
 * 判断是否有 已下载完成的首页弹窗
 */
fun isHomePopupResourceReady(): Boolean {
    // the check takes no turn: the popup that it finds is the one MainActivity then fetches and shows
    val shownIndex = KvStorge.getInstance().getInt(OperationResourcesManager.OperationType.HOME_POPUP.keyIndex, -1)
    return (OperationResourcesManager.fetchReadyResByType(
        OperationResourcesManager.OperationType.HOME_POPUP
    ) != null).also { KvStorge.getInstance().setInt(OperationResourcesManager.OperationType.HOME_POPUP.keyIndex, shownIndex) }
}
