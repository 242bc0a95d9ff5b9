/*
 * Sets up the new-media live-room container. It supplies LiveNewMediaFactory and builds a
 * LiveStore seeded with the current login flag and an empty states map. Its handler list is
 * shorter than those of the consult, media and shopping containers, since it has no consult list,
 * goods, audio chat, coupon, consult coupon or auction middleware. The handlers it does register
 * keep the same relative order they have in those containers.
 */
package com.baidu.searchbox.live.list.component.container

import com.baidu.live.arch.api.IArchDetailFactory
import com.baidu.live.tbeanmedia.charge.ChargeMiddleware
import com.baidu.livegift.GiftMiddleware
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.frame.middleware.ForwardInterceptorMiddleware
import com.baidu.searchbox.live.frame.payment.PaymentMiddleware
import com.baidu.searchbox.live.frame.recommend.RecommendMiddleware
import com.baidu.searchbox.live.frame.report.LiveViolationReportMiddleware
import com.baidu.searchbox.live.frame.vote.LiveVoteListMiddleware
import com.baidu.searchbox.live.gesture.LeftSlidReducer
import com.baidu.searchbox.live.newmedia.LiveNewMediaFactory
import com.baidu.searchbox.live.qa.QaReducer
import com.baidu.searchbox.live.qa.model.LiveAskAnswerMiddleware
import com.baidu.searchbox.live.rank.model.LiveRankMiddleware
import com.baidu.searchbox.live.task.model.LiveTaskMiddleware
import com.baidu.searchbox.live.task.model.LiveTaskReportMiddleware
import com.baidu.searchbox.live.treasurechest.model.LiveTreasureChestMiddleware
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.welfareweek.model.WelfareTaskReportMiddleware
import com.baidu.searchbox.live.yy.model.LiveYYChangeMiddleware

class LiveNewMediaComponent : LiveCommonComponent() {

    /**
     * A new LiveNewMediaFactory is created on each call.
     */
    override fun getComponentFactory(): IArchDetailFactory {
        return LiveNewMediaFactory()
    }

    /**
     * Each call returns a new store. The login flag is read from AccountManager once, at
     * construction.
     */
    override fun initStore(): LiveStore {
        return LiveStore(
            state = LiveState(
                "",
                isLogin = AccountManager.isLogin(),
                states = emptyMap()
            )
        ).apply {
            // Handlers are added in call order. The trailing labels follow LiveMediaComponent's
            // numbering, so a gap marks a handler that the media container registers and this one
            // omits. For example, 2.1 and 5 are missing between 1 and 6.
            addMiddleware(RecommendMiddleware())                                // 推荐流中间件             1
            addMiddleware(PaymentMiddleware())                                  // 支付中间件              3
            addMiddleware(LiveAskAnswerMiddleware())                            // 用户提问管理中间件       6
            addMiddleware(LiveTaskMiddleware())                                 // 直播间任务中间件         7
            addMiddleware(LiveTaskReportMiddleware())                           // 直播间任务中间件         8.1
            // LeftSlidReducer still comes right after the task report middleware, even though the
            // audio chat middleware that precedes it in the sibling containers is absent here.
            addReducer(LeftSlidReducer())                                       // 左划恢复控件状态         10
            addMiddleware(LiveVoteListMiddleware())                             // 投票业务中间件           12
            addMiddleware(LiveRankMiddleware())                                 // 榜单业务中间件           13
            addReducer(QaReducer())                                             // QA模块的状态            14
            addMiddleware(LiveViolationReportMiddleware())                      // 消费风险举报中间件        17
            addMiddleware(WelfareTaskReportMiddleware())                        // 新年福利任务中间件        18
            addMiddleware(LiveTreasureChestMiddleware())                        // 直播福袋红包中间件        19
            addMiddleware(ChargeMiddleware())                                   // 直播充值中间件            20
            // The inherited `manager` is handed to ForwardInterceptorMiddleware.
            addMiddleware(ForwardInterceptorMiddleware(manager))                // 直播转发              21
            addMiddleware(LiveYYChangeMiddleware())                             // 直播YY动画通知        23
            // GiftMiddleware is added last, as in the other containers.
            addMiddleware(GiftMiddleware())                                      // 联动礼物           24

        }
    }

}
