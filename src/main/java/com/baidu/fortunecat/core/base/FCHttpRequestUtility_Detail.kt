/*
 * Each function wraps one `service` call in an `FCRequest`, passing the call as a lambda along
 * with a success lambda and a failure lambda. Both lambdas hand their result to
 * `dispatchMainLoopWork`, so the caller's callbacks run through that dispatcher rather than
 * directly. The forum-detail, video-detail and video-recommendation calls also send a 0/1 flag
 * from `isShowProduct`, read from `GlobalConfigManager` each time a request is built.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommonListResult
import com.baidu.fortunecat.bean.ForumDetailResult
import com.baidu.fortunecat.bean.VideoDetailResult
import com.baidu.fortunecat.bean.VideoListResult
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork

/**
 * `failCallBack` defaults to null; a failure is then still dispatched, but the safe call does
 * nothing.
 */
fun FCHttpRequestUtility.Companion.reqForumDetail(
  cardId: String,
  contentType: Int,
  cardVersion: String,
  callback: (ForumDetailResult, Boolean) -> Unit,
  failCallBack: ((ErrorInfo) -> Unit)? = null
) {
  FCRequest<ForumDetailResult>(
    suspendFunc = {
      service.reqForumDetail(cardId, contentType, cardVersion, isShowProduct())
    }, cb = { lr ->
      dispatchMainLoopWork {
        // The Boolean argument is hard-coded to false in every two-argument callback here.
        callback.invoke(lr, false)
      }
    }, failCb = { lr ->
      dispatchMainLoopWork {
        failCallBack?.invoke(lr)
      }
    })
}

fun FCHttpRequestUtility.Companion.reqForumRecData(
  cardId: String,
  contentType: Int,
  base: String = "",
  callback: (CardListResult, Boolean) -> Unit,
  failCallBack: ((ErrorInfo) -> Unit)? = null
) {
  // `base` defaults to an empty string and is forwarded unchanged.
  FCRequest<CardListResult>(
    suspendFunc = {
      service.reqArticleRec(cardId, contentType, base)
    }, cb = { lr ->
      dispatchMainLoopWork {
        callback.invoke(lr, false)
      }
    }, failCb = { lr ->
      dispatchMainLoopWork {
        failCallBack?.invoke(lr)
      }
    })
}

/**
 * This matches `reqForumRecData` except that it calls `reqSArticleRec`; neither forum
 * recommendation request sends the `isShowProduct` flag.
 */
fun FCHttpRequestUtility.Companion.reqSForumRecData(
  cardId: String,
  contentType: Int,
  base: String = "",
  callback: (CardListResult, Boolean) -> Unit,
  failCallBack: ((ErrorInfo) -> Unit)? = null
) {
  FCRequest<CardListResult>(
    suspendFunc = {
      service.reqSArticleRec(cardId, contentType, base)
    }, cb = { lr ->
      dispatchMainLoopWork {
        callback.invoke(lr, false)
      }
    }, failCb = { lr ->
      dispatchMainLoopWork {
        failCallBack?.invoke(lr)
      }
    })
}

/**
 * This has the same shape as `reqForumDetail`, but it returns a `VideoDetailResult` from
 * `reqVideoDetail`.
 */
fun FCHttpRequestUtility.Companion.reqVideoDetail(
  cardId: String,
  contentType: Int,
  cardVersion: String,
  callback: (VideoDetailResult, Boolean) -> Unit,
  failCallBack: ((ErrorInfo) -> Unit)? = null
) {
  FCRequest<VideoDetailResult>(
    suspendFunc = {
      service.reqVideoDetail(cardId, contentType, cardVersion, isShowProduct())
    }, cb = { lr ->
      dispatchMainLoopWork {
        callback.invoke(lr, false)
      }
    }, failCb = { lr ->
      dispatchMainLoopWork {
        failCallBack?.invoke(lr)
      }
    })
}

/**
 * 获取视频详情相关联商品
 */
fun FCHttpRequestUtility.Companion.reqVideoDetailRelatedGood(
  skuId: List<String>,
  callback: (CommonListResult<GoodsCardEntity>) -> Unit,
  failCallBack: ((ErrorInfo) -> Unit)? = null
) {
  // Example: ["a","b","c"] becomes "a,b,c", and an empty list becomes "", which is still sent.
  val goodIds = skuId.joinToString(",")
  // This callback takes only the result, with no Boolean.
  FCRequest<CommonListResult<GoodsCardEntity>>(
    suspendFunc = {
      service.reqVideoDetailRelatedGood(goodIds)
    }, cb = { lr ->
      dispatchMainLoopWork {
        callback.invoke(lr)
      }
    }, failCb = { lr ->
      dispatchMainLoopWork {
        failCallBack?.invoke(lr)
      }
    })
}


fun FCHttpRequestUtility.Companion.reqVideoRecData(
  cardId: String,
  contentType: Int,
  base: String = "",
  callback: (VideoListResult, Boolean) -> Unit,
  failCallBack: ((ErrorInfo) -> Unit)? = null
) {
  // Unlike the forum recommendation requests, this one passes the product-display flag.
  FCRequest<VideoListResult>(
    suspendFunc = {
      service.reqVideoRec(cardId, contentType, base, isShowProduct())
    }, cb = { lr ->
      dispatchMainLoopWork {
        callback.invoke(lr, false)
      }
    }, failCb = { lr ->
      dispatchMainLoopWork {
        failCallBack?.invoke(lr)
      }
    })
}

//用于区分是否需要展示商品卡片
private fun isShowProduct(): Int {
    // The key is looked up again on every call, so a config change affects the next request.
    val keyShowList = GlobalConfigManager.getValueByKey("sp_key_show_mall")
    // Only the exact string "true" gives 1; "True", null or any other value gives 0.
    return if (keyShowList == "true") 1 else 0
}
