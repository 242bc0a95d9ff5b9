/*
 * Extension functions on FCHttpRequestUtility's companion that run user-related requests through
 * FCRequest and hand results back via dispatchMainLoopWork. Each one wraps its callbacks in a res
 * and a fail lambda, so that both success and failure reach the caller on the main loop, and a
 * missing failure callback simply drops the error. The list requests (collect, fans, follow,
 * topic, like, identify, publish) share one cache-first path. For the caller's own uid with an
 * empty base, rows are read from a DAO on the serial queue and delivered flagged true before the
 * network call starts. The network result is written back to that DAO and delivered flagged false.
 */
package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.bean.ConfigListResult
import com.baidu.fortunecat.bean.LiveInfoCardListResult
import com.baidu.fortunecat.bean.TopicListResult
import com.baidu.fortunecat.bean.UserDetailResult
import com.baidu.fortunecat.bean.UserListResult
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.async.dispatchSerialWork
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Loads a collect card list and may call callback twice: first with locally stored rows (flag
 * true), then with the server result (flag false). The cached delivery only happens when base is
 * empty and qryUid is the logged-in user's. Otherwise there is a single network delivery. The
 * other list functions below repeat this exact structure with a different DAO and service method.
 */
fun FCHttpRequestUtility.Companion.reqCollectList(
    uid: String,
    base: String = "",
    callback: (CardListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    // An empty uid means the current user. If PassportManager.uid is also null, the query runs
    // with an empty string.
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    // Server data is persisted only for the caller's own uid, so other users' lists never enter
    // the local store. The last argument is true only when base is empty.
    val res: (CardListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoCard.saveCollectList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    // Errors are posted to the main loop too, so failCallBack runs on the same loop as callback.
    // With no failCallBack the error is discarded.
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    // Both conditions must hold. A non-empty base or a foreign uid skips the local read and goes
    // straight to the network.
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            // The DAO read runs on the serial queue, keeping disk access off the main loop before
            // the result is hopped back.
            val d = CardListResult.Data()
            d.list = daoCard.queryCollectList(qryUid)

            dispatchMainLoopWork {
                // Inside this branch base is always empty, so the cached delivery is always
                // flagged true.
                callback(d, base.isEmpty())
                // The request is built only after the cached callback has returned. Because res
                // also posts to the main loop, the server result cannot reach callback before the
                // cached one.
                FCRequest<CardListResult>(
                    {
                        service.reqCollectList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        // Network-only path: callback fires once, flagged false, or failCallBack fires.
        FCRequest<CardListResult>(
            {
                service.reqCollectList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Fetches the config list with no uid, paging or caching, and delivers result.data on the main
 * loop.
 */
fun FCHttpRequestUtility.Companion.reqConfList(
    callback: (ConfigListResult.Data) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val res: (ConfigListResult) -> Unit = { result ->
        dispatchMainLoopWork {
            callback(result.data)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    FCRequest<ConfigListResult>(
        {
            service.reqConfigList()
        },
        res,
        fail
    )
}

/**
 * Sends a delete by integer type and passes the whole CommonResult, not just its data, to callback
 * on the main loop.
 */
fun FCHttpRequestUtility.Companion.reqDeleteUserPub(
    type: Int,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val res: (CommonResult) -> Unit = { result ->
        dispatchMainLoopWork {
            callback(result)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    FCRequest<CommonResult>(
        {
            service.reqDeleteUserPubByType(type)
        },
        res,
        fail
    )
}

/**
 * Same cache-first flow as reqCollectList, but for fans lists through daoUser.queryFansList and
 * saveFansList.
 */
fun FCHttpRequestUtility.Companion.reqFansList(
    uid: String,
    base: String = "",
    callback: (UserListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    val res: (UserListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoUser.saveFansList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = UserListResult.Data()
            d.list = daoUser.queryFansList(qryUid)

            dispatchMainLoopWork {
                callback(d, base.isEmpty())
                FCRequest<UserListResult>(
                    {
                        service.reqFansList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest<UserListResult>(
            {
                service.reqFansList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Same cache-first flow as reqCollectList, backed by daoUser's follow list and
 * service.reqFollowList.
 */
fun FCHttpRequestUtility.Companion.reqFollowList(
    uid: String,
    base: String = "",
    callback: (UserListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    val res: (UserListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoUser.saveFollowList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = UserListResult.Data()
            d.list = daoUser.queryFollowList(qryUid)

            dispatchMainLoopWork {
                callback(d, base.isEmpty())
                FCRequest<UserListResult>(
                    {
                        service.reqFollowList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest<UserListResult>(
            {
                service.reqFollowList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Posts a list of ids as JSON and returns the follow-status result without touching any local
 * store. Unlike the others, failCallBack receives a String rather than an ErrorInfo.
 */
fun FCHttpRequestUtility.Companion.reqFollowStatusList(
    buidList: List<String>,
    callback: (UserListResult) -> Unit,
    failCallBack: ((String) -> Unit)? = null
) {
    val postBodyJson = JsonObject()
    val uidDatas = JsonArray()
    // Empty ids are dropped. For example, ["a", "", "b"] becomes the array ["a","b"]. An empty or
    // all-empty input still sends {"buid":[]}.
    for (uid in buidList) {
        if (uid.isNotEmpty()) {
            uidDatas.add(uid)
        }
    }
    postBodyJson.add("buid", uidDatas)
    // The body is serialized once here, before the request is queued, so later changes to buidList
    // do not affect it.
    val body: RequestBody = postBodyJson.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    val res: (UserListResult) -> Unit = { result ->
        dispatchMainLoopWork {
            callback(result)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                // The ErrorInfo is flattened with toString, so the caller gets only its string
                // form.
                failCallBack(error.toString())
            }
        }
    }
    FCRequest<UserListResult>(
        {
            service.reqFollowStatusList(body)
        },
        res,
        fail
    )
}

/**
 * Same cache-first flow as reqCollectList, for followed topics stored through daoTopic.
 */
fun FCHttpRequestUtility.Companion.reqFollowTopicList(
    uid: String,
    base: String = "",
    callback: (TopicListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    val res: (TopicListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoTopic.saveFollowList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = TopicListResult.Data()
            d.list = daoTopic.queryFollowList(qryUid)

            dispatchMainLoopWork {
                callback(d, base.isEmpty())
                FCRequest<TopicListResult>(
                    {
                        service.reqFollowTopicList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest<TopicListResult>(
            {
                service.reqFollowTopicList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Same cache-first flow as reqCollectList, for the like list in daoCard.
 */
fun FCHttpRequestUtility.Companion.reqLikeList(
    uid: String,
    base: String = "",
    callback: (CardListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    val res: (CardListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoCard.saveLikeList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = CardListResult.Data()
            d.list = daoCard.queryLikeList(qryUid)

            dispatchMainLoopWork {
                callback(d, base.isEmpty())
                FCRequest<CardListResult>(
                    {
                        service.reqLikeList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest<CardListResult>(
            {
                service.reqLikeList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Same cache-first flow as reqCollectList, using daoCard's master identify list.
 */
fun FCHttpRequestUtility.Companion.reqMasterIdentifyList(
    uid: String,
    base: String = "",
    callback: (CardListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    val res: (CardListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoCard.saveMasterIdentifyList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = CardListResult.Data()
            d.list = daoCard.queryMasterIdentifyList(qryUid)

            dispatchMainLoopWork {
                callback(d, base.isEmpty())
                FCRequest<CardListResult>(
                    {
                        service.reqMasterIdentifyList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest<CardListResult>(
            {
                service.reqMasterIdentifyList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Same cache-first flow as reqCollectList, using daoCard's own identify list.
 */
fun FCHttpRequestUtility.Companion.reqMyIdentifyList(
    uid: String,
    base: String = "",
    callback: (CardListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    val res: (CardListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoCard.saveMyIdentifyList(
                qryUid,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = CardListResult.Data()
            d.list = daoCard.queryMyIdentifyList(qryUid)

            dispatchMainLoopWork {
                callback(d, base.isEmpty())
                FCRequest<CardListResult>(
                    {
                        service.reqMyIdentifyList(qryUid, base)
                    },
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest<CardListResult>(
            {
                service.reqMyIdentifyList(qryUid, base)
            },
            res,
            fail
        )
    }
}

/**
 * Cache-first publish list where the request type and the local cache key differ. The server gets
 * type unchanged, while the DAO reads and writes under publishType.
 */
fun FCHttpRequestUtility.Companion.reqPubTypeList(
    uid: String,
    base: String = "",
    callback: (CardListResult.Data, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null,
    type: Int = 0
) {
    val qryUid = if (uid.isEmpty()) PassportManager.uid?: "" else uid
    // request type -> publish type used by the local cache
    val publishType = when (type) {
         // Trace: type 2 maps to cache slot 10, while type 0 or any unlisted value such as 7 falls
         // to slot 0.
         1->   9
         2->   10
         3->   11
        else ->   0
    }

    val res: (CardListResult) -> Unit = { result ->
        if(PassportManager.isOwnUid(qryUid)) {
            daoCard.savePublishList(
                qryUid,
                publishType,
                result.data.list,
                base.isEmpty())
        }
        dispatchMainLoopWork {
            callback(result.data, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    // One suspend lambda serves both branches, so the cached and direct paths send identical
    // parameters.
    val req: suspend  () -> CardListResult = {
        service.reqPubList(qryUid, base, type)
    }

    if(base.isEmpty() && PassportManager.isOwnUid(qryUid)) {
        dispatchSerialWork {
            val d = CardListResult.Data()
            d.list = daoCard.queryPublishList(qryUid, publishType)

            dispatchMainLoopWork {
                // Here the cached flag is the literal true rather than base.isEmpty(). The result
                // is the same, because base is empty in this branch.
                callback(d, true)
                FCRequest(
                    req,
                    res,
                    fail
                )
            }
        }
    } else {
        FCRequest(
            req,
            res,
            fail
        )
    }
}

/**
 * Fetches one user's detail with no caching and passes only result.data to success on the main
 * loop.
 */
fun FCHttpRequestUtility.Companion.reqUserInfo(
    userId: String,
    success: (UserDetailResult.Data) -> Unit,
    failure: ((ErrorInfo) -> Unit)? = null,
    authorization: String? = null
) {
    val res: (UserDetailResult) -> Unit = { result ->
        dispatchMainLoopWork {
            success(result.data)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failure != null) {
                failure(error)
            }
        }
    }
    FCRequest<UserDetailResult>(
        {
            // A null authorization is sent as an empty bduid.
            service.reqUserInfo(userId, authorization?: "")
        },
        res,
        fail
    )
}

/**
 * Live list request with no uid fallback and no local store. build, base and rn go to the service
 * as given, and callback always receives false as its flag.
 */
fun FCHttpRequestUtility.Companion.reqUserLiveList(
    build: String = "",
    base: String = "",
    rn: Int = 0,
    callback: (LiveInfoCardListResult.LiveInfoCardData, Boolean) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val res: (LiveInfoCardListResult) -> Unit = { result ->
        dispatchMainLoopWork {
            callback(result.liveInfoCardData, false)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    FCRequest<LiveInfoCardListResult>(
        {
            service.reqUserLiveList(build, base, rn)
        },
        res,
        fail
    )
}

/**
 * Fires the login request for its side effect only. The caller learns nothing on success, only on
 * failure.
 */
fun FCHttpRequestUtility.Companion.reqUserLogin(
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    // The success result is ignored; the empty block still posts to the main loop but does
    // nothing.
    val res: (CommonResult) -> Unit = { result ->
        dispatchMainLoopWork {
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    FCRequest<CommonResult>(
        {
            service.reqUserLogin()
        },
        res,
        fail
    )
}

/**
 * Logout counterpart of reqUserLogin: the success result is discarded and only failures reach the
 * caller.
 */
fun FCHttpRequestUtility.Companion.reqUserLogout(
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val res: (CommonResult) -> Unit = { result ->
        dispatchMainLoopWork {
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    FCRequest<CommonResult>(
        {
            service.reqUserLogout()
        },
        res,
        fail
    )
}

/**
 * Sends a single field/value pair as given, with no local validation, and returns the raw
 * CommonResult on the main loop.
 */
fun FCHttpRequestUtility.Companion.updateUserInfo(
    field: String,
    value: String,
    callback: (CommonResult) -> Unit,
    failCallBack: ((ErrorInfo) -> Unit)? = null
) {
    val res: (CommonResult) -> Unit = { result ->
        dispatchMainLoopWork {
            callback(result)
        }
    }
    val fail: (ErrorInfo) -> Unit = { error ->
        dispatchMainLoopWork {
            if(failCallBack != null) {
                failCallBack(error)
            }
        }
    }
    FCRequest<CommonResult>(
        {
            service.updateUserInfo(field, value)
        },
        res,
        fail
    )
}
