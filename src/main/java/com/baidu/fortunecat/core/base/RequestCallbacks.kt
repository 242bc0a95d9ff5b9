package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult
import com.baidu.fortunecat.bean.LiveInfoCardListResult
import com.baidu.fortunecat.bean.UserDetailResult

/** A request to run with FCRequest. */
typealias NetReq<T> = suspend () -> T

/** Gets the error of a failed request. */
typealias FailCb = (ErrorInfo) -> Unit

/** Gets a card list, and whether it is the locally kept one (true) or the server's. */
typealias PubTypeCallback = (CardListResult.Data, Boolean) -> Unit

typealias MyIdentityCallback = (CardListResult.Data, Boolean) -> Unit

/** Gets the server's answer of a card list request. */
typealias PubTypeCb = (CardListResult) -> Unit

typealias MyIdentityCb = (CardListResult) -> Unit

/** Gets a user's details (reqUserInfo). */
typealias ReqUserInfoCallback = (UserDetailResult.Data) -> Unit

/** Gets a user's live cards, and whether they are the locally kept ones (true) or the server's. */
typealias ReqUserLiveListCallback = (LiveInfoCardListResult.LiveInfoCardData, Boolean) -> Unit
