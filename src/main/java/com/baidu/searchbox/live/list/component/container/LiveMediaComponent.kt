/*
 * Sets up the media live-room container. Unlike the other containers, it overrides createLiveView
 * rather than getComponentFactory, so its view comes from the inherited liveManager. It builds a
 * LiveStore with the current login flag and an empty states map, then adds middlewares and
 * reducers in a fixed sequence. Its handler list is the widest of the four containers, since it
 * registers both LiveConsultListMiddleware and LiveAuctionMiddleware. The class is open, so a
 * subclass may replace either hook.
 */
package com.baidu.searchbox.live.list.component.container

import android.view.View
import com.baidu.live.tbeanmedia.charge.ChargeMiddleware
import com.baidu.livegift.GiftMiddleware
import com.baidu.searchbox.live.auction.model.LiveAuctionMiddleware
import com.baidu.searchbox.live.consult.coupon.model.LiveConsultCouponMiddleware
import com.baidu.searchbox.live.consult.paylink.consultlist.model.LiveConsultListMiddleware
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
import com.baidu.searchbox.live.task.model.LiveTaskMiddleware
import com.baidu.searchbox.live.task.model.LiveTaskReportMiddleware
import com.baidu.searchbox.live.treasurechest.model.LiveTreasureChestMiddleware
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.welfareweek.model.WelfareTaskReportMiddleware
import com.baidu.searchbox.live.yy.model.LiveYYChangeMiddleware

/**
 * Because the class is open, a subclass inherits this store setup and view creation unless it
 * overrides them.
 */
open class LiveMediaComponent : LiveCommonComponent() {

    /**
     * View creation is delegated to liveManager.createView(); this class does not override
     * getComponentFactory.
     */
    override fun createLiveView(): View {
        return liveManager.createView()
    }

    /**
     * The starting state matches the sibling containers: the login flag is read once through
     * AccountManager.isLogin(), and the states map is empty.
     */
    override fun initStore(): LiveStore {
        return LiveStore(state = LiveState("", isLogin = AccountManager.isLogin(), states = emptyMap())).apply {
            // Handlers are registered in call order, with LeftSlidReducer and QaReducer placed
            // among the middlewares. The other containers number their handlers with this list's
            // labels or a similar scheme.
            addMiddleware(RecommendMiddleware())                                //推荐流中间件             1
            addMiddleware(LiveConsultListMiddleware())                          //最新的变现列表中间件     2.1
            addMiddleware(PaymentMiddleware())                                  //支付中间件              3
            addMiddleware(LiveGoodsMiddleware())                                //变现挂件管理管理中间件    5
            addMiddleware(LiveAskAnswerMiddleware())                            //用户提问管理中间件       6
            addMiddleware(LiveTaskMiddleware())                                 //直播间任务中间件         7
            addMiddleware(LiveTaskReportMiddleware())                           //直播间任务中间件         8.1
            addMiddleware(LiveAudioChatMiddleware())                            //直播间语音连麦中间件      9
            addReducer(LeftSlidReducer())                                       //左划恢复控件状态         10
            addMiddleware(LiveVoteListMiddleware())                             //投票业务中间件           12
            addMiddleware(LiveRankMiddleware())                                 //榜单业务中间件           13
            addReducer(QaReducer())                                             //QA模块的状态            14
            // LiveCouponMiddleware and LiveConsultCouponMiddleware are added back to back, in the
            // same order used by the consult and shopping containers.
            addMiddleware(LiveCouponMiddleware())                               //直播间优惠券中间件        15
            addMiddleware(LiveConsultCouponMiddleware())                                   //直播间优惠券中间件                       16
            addMiddleware(LiveViolationReportMiddleware())                      //消费风险举报中间件        17
            addMiddleware(WelfareTaskReportMiddleware())                        //新年福利任务中间件        18
            addMiddleware(LiveTreasureChestMiddleware())                        //直播福袋红包中间件        19
            addMiddleware(ChargeMiddleware())                                   //直播充值中间件            20
            // The inherited `manager` is passed to ForwardInterceptorMiddleware when it is
            // constructed.
            addMiddleware(ForwardInterceptorMiddleware(manager))                // 直播转发              21
            // LiveAuctionMiddleware sits after forwarding and before the YY change middleware, the
            // same place it holds in LiveShoppingComponent.
            addMiddleware(LiveAuctionMiddleware())                              // 直播商品竞拍中间件       22
            addMiddleware(LiveYYChangeMiddleware())                             // 直播YY动画通知        23
            addMiddleware(GiftMiddleware())                                     //联动礼物                24
        }
    }

}
