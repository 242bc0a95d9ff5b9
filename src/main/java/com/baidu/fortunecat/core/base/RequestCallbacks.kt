package com.baidu.fortunecat.core.base

import com.baidu.fortunecat.bean.CardListResult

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
