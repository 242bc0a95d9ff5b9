/*
 * Builds the live-room store by giving AbsStore the starting LiveState, seven reducers and twelve
 * middlewares. All dispatch and state handling sit in AbsStore; this class only fixes which
 * reducers and middlewares exist and the order in which they are listed. Each LiveStore constructs
 * its own new instance of every reducer and middleware. Adding a feature that reacts to actions or
 * changes LiveState means adding its reducer or middleware to the matching list here.
 */
package com.baidu.searchbox.live.frame

import com.baidu.live.arch.frame.AbsStore
import com.baidu.live.arch.frame.Middleware
import com.baidu.live.arch.frame.Reducer
import com.baidu.searchbox.live.author.AuthorLevelReducer
import com.baidu.searchbox.live.frame.middleware.AuthorMiddleware
import com.baidu.searchbox.live.frame.middleware.CollectionMixMiddleware
import com.baidu.searchbox.live.frame.middleware.ExtParamMiddleware
import com.baidu.searchbox.live.frame.middleware.FollowMiddle
import com.baidu.searchbox.live.frame.middleware.LikeMiddleware
import com.baidu.searchbox.live.frame.middleware.LiveIMService
import com.baidu.searchbox.live.frame.middleware.LivePreAudioChatMiddleware
import com.baidu.searchbox.live.frame.middleware.LogMiddleware
import com.baidu.searchbox.live.frame.middleware.LoginMiddleware
import com.baidu.searchbox.live.frame.middleware.MainMiddleware
import com.baidu.searchbox.live.frame.middleware.ServiceMiddleware
import com.baidu.searchbox.live.frame.middleware.SubscriptionMiddleware
import com.baidu.searchbox.live.frame.reduce.AuthorReducer
import com.baidu.searchbox.live.frame.reduce.BanWordsReducer
import com.baidu.searchbox.live.frame.reduce.CommonReducer
import com.baidu.searchbox.live.frame.reduce.LiveReducer
import com.baidu.searchbox.live.frame.reduce.LiveRelationReducer
import com.baidu.searchbox.live.frame.reduce.LoginReducer

class LiveStore(state: LiveState) : AbsStore<LiveState>(
    state, mutableListOf<Reducer<LiveState>>(
        CommonReducer(),
        LoginReducer(),
        LiveReducer(),
        BanWordsReducer(),
        LiveRelationReducer(),
        AuthorReducer(),
        AuthorLevelReducer()
    ), mutableListOf<Middleware<LiveState>>(
        LogMiddleware(),
        LoginMiddleware(),
        ExtParamMiddleware(),
        MainMiddleware(),
        LikeMiddleware(),
        FollowMiddle(),
        AuthorMiddleware(),
        SubscriptionMiddleware(),
        ServiceMiddleware(),
        LivePreAudioChatMiddleware(),
        LiveIMService(),
        CollectionMixMiddleware()
    )

)
