/*
 * Sets up the shopping live-room container. It supplies LiveShoppingFactory and builds a LiveStore
 * seeded with the current login flag and an empty states map, then adds middlewares and reducers
 * in a fixed sequence. Its handler list matches LiveMediaComponent's except that
 * LiveConsultListMiddleware is absent. Unlike the media container, it overrides
 * getComponentFactory instead of createLiveView.
 */
package com.baidu.searchbox.live.list.component.container

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.tbeanmedia.charge.ChargeMiddleware
import com.baidu.livegift.GiftMiddleware
import com.baidu.searchbox.live.auction.model.LiveAuctionMiddleware
import com.baidu.searchbox.live.consult.coupon.model.LiveConsultCouponMiddleware
import com.baidu.searchbox.live.coupon.model.LiveCouponMiddleware
import com.baidu.searchbox.live.data.LiveAudioChatMiddleware
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.middleware.ForwardInterceptorMiddleware
import com.baidu.searchbox.live.frame.payment.PaymentMiddleware
import com.baidu.searchbox.live.frame.recommend.RecommendMiddleware
import com.baidu.searchbox.live.frame.report.LiveViolationReportMiddleware
import com.baidu.searchbox.live.frame.vote.LiveVoteListMiddleware
import com.baidu.searchbox.live.gesture.LeftSlidReducer
import com.baidu.searchbox.live.goods.model.LiveGoodsMiddleware
import com.baidu.searchbox.live.qa.QaReducer
import com.baidu.searchbox.live.qa.model.LiveAskAnswerMiddleware
import com.baidu.searchbox.live.rank.model.LiveRankMiddleware
import com.baidu.searchbox.live.shopping.LiveShoppingFactory
import com.baidu.searchbox.live.task.model.LiveTaskMiddleware
import com.baidu.searchbox.live.task.model.LiveTaskReportMiddleware
import com.baidu.searchbox.live.treasurechest.model.LiveTreasureChestMiddleware
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.welfareweek.model.WelfareTaskReportMiddleware
import com.baidu.searchbox.live.yy.model.LiveYYChangeMiddleware

/**
 * Only the factory and store hooks are overridden; `manager` comes from LiveCommonComponent.
 */
class LiveShoppingComponent : LiveCommonComponent() {

    /**
     * A new LiveShoppingFactory is created on each call.
     */
    override fun getComponentFactory(): IArchDetailFactory {
        return LiveShoppingFactory()
    }


    /**
     * Each call returns a new store. The login status is read from AccountManager once, when the
     * store is built.
     */
    override fun initStore(): LiveStore {
        return LiveStore(
            state = LiveState(
                "",
                isLogin = AccountManager.isLogin(),
                states = emptyMap()
            )
        ).apply {
            // Registration follows call order, so a new handler placed at a different position
            // would sit differently relative to its neighbours. The two reducers are mixed in
            // among the middlewares.
            addMiddleware(RecommendMiddleware())                                // 推荐流中间件           1
            addMiddleware(PaymentMiddleware())                                  // 支付中间件            3
            addMiddleware(LiveGoodsMiddleware())                                // 变现挂件管理管理中间件  5
            addMiddleware(LiveAskAnswerMiddleware())                            // 用户提问管理中间件     6
            addMiddleware(LiveTaskMiddleware())                                 // 直播间任务中间件       7
            addMiddleware(LiveTaskReportMiddleware())                           // 直播间任务中间件       8.1
            addMiddleware(LiveAudioChatMiddleware())                            // 直播间语音连麦中间件    9
            addReducer(LeftSlidReducer())                                       // 左划恢复控件状态       10
            addMiddleware(LiveVoteListMiddleware())                             // 投票业务中间件        11
            addMiddleware(LiveRankMiddleware())                                 // 榜单业务中间件        12
            addReducer(QaReducer())                                             // QA模块的状态          13
            // Both coupon middlewares are added back to back, as in the consult and media
            // containers; the new-media container has neither.
            addMiddleware(LiveCouponMiddleware())                               // 直播间优惠券中间件      14
            addMiddleware(LiveConsultCouponMiddleware())                        // 直播间优惠券中间件       14.1
            addMiddleware(LiveViolationReportMiddleware())                      // 消费风险举报中间件      15
            addMiddleware(WelfareTaskReportMiddleware())                        // 新年福利任务中间件      16
            addMiddleware(LiveTreasureChestMiddleware())                        // 直播福袋红包中间件      17
            addMiddleware(ChargeMiddleware())                                   // 直播充值中间件          18
            // The inherited `manager` is passed to ForwardInterceptorMiddleware at construction.
            addMiddleware(ForwardInterceptorMiddleware(manager))                // 直播转发              19
            // The auction middleware follows forwarding and precedes the YY change middleware,
            // matching its place in LiveMediaComponent.
            addMiddleware(LiveAuctionMiddleware())                              // 直播商品竞拍中间件       20
            addMiddleware(LiveYYChangeMiddleware())                             // 直播YY动画通知           21
            addMiddleware(GiftMiddleware())                                      // 联动礼物                22
        }
    }

}
