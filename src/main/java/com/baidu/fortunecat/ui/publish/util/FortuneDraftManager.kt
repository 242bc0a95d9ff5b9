/*
 * A singleton for work drafts. Deleting is passed to a server request. Loading by name queries the
 * video draft manager on a serial background worker and then returns the result on the main loop.
 */
package com.baidu.fortunecat.ui.publish.util

import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.deleteDraft
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.baidu.ugc.drafs.DraftManager
import com.baidu.ugc.drafs.model.VideoDraftBean

/**
 * 草稿管理器
 */
object FortuneDraftManager {

    // 作品草稿管理类
    private val mVideoDraftManager = DraftManager.getInstance()

    /**
     * The bean may be null, as the parameter type allows.
     */
    interface OnDraftLoadCallback {

        fun onLoadFinished(bean: VideoDraftBean?)
    }


    /**
     * This only starts the delete request and returns at once, with no result reported to the
     * caller.
     */
    fun deleteDraftData(entity: DraftEntity) {
        FCHttpRequestUtility.deleteDraft(entity)
    }

    fun getDraft(draftName: String, callback: OnDraftLoadCallback?) {
        // The serial worker runs queries one at a time, in the order they were requested. The
        // query still runs when the callback is null.
        dispatchSerialWork {
            val bean = mVideoDraftManager.queryByDraftNameSync(draftName)
            dispatchMainLoopWork {
                callback?.onLoadFinished(bean)
            }
        }
    }

}
