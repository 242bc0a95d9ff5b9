// Stand-in for the feed SDK's read-aloud helpers (com.baidu.searchbox.feed.tts.model): makes a row's read-aloud model and
// tells whether two rows (or a row and an id) are the same feed item.
package com.baidu.searchbox.feed.tts.model

import android.text.TextUtils
import com.baidu.searchbox.feed.model.FeedBaseModel
import com.baidu.searchbox.feed.model.FeedTtsModel

object TtsModelHelper {
    fun create(model: FeedBaseModel): IFeedTTSModel = FeedTtsModel(model)

    fun isFeedEquals(a: IFeedTTSModel?, b: IFeedTTSModel?): Boolean =
        a != null && b != null && !TextUtils.isEmpty(a.id) && TextUtils.equals(a.id, b.id)

    fun isFeedEquals(a: IFeedTTSModel?, nid: String?): Boolean =
        a != null && !TextUtils.isEmpty(nid) && TextUtils.equals(a.id, nid)
}
