/*
 * Declares the message types passed through the frame library's Action type. Each nested type is
 * either a field-less singleton object, matched by identity, or a data class whose constructor
 * fields drive equals, hashCode, toString and copy. Most groups are sealed subclasses of
 * LiveAction, so a when over one group can be exhaustive. Several types declared inside a group
 * extend LiveAction directly and so fall outside that group's type checks. Some types also
 * implement State, the nested Login marker tags a few actions, and result types such as BookResult
 * or FollowAction.Result carry the request value they answer.
 */
package com.baidu.searchbox.live.frame

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.baidu.live.arch.frame.Action
import com.baidu.live.arch.frame.State
import com.baidu.live.msgext.router.IntentConfig
import com.baidu.searchbox.live.api.imx.mode.ImageAudioMsg
import com.baidu.searchbox.live.api.imx.mode.LiveMessageBean
import com.baidu.searchbox.live.api.imx.mode.LiveSendMessage
import com.baidu.searchbox.live.component.PrePlayerComponent
import com.baidu.searchbox.live.data.BaseParams
import com.baidu.searchbox.live.data.QuestionDetailParams
import com.baidu.searchbox.live.data.QuestionRewardParams
import com.baidu.searchbox.live.data.ala.ChatMessage
import com.baidu.searchbox.live.data.bean.CollectionMixModel
import com.baidu.searchbox.live.data.bean.CollectionModel
import com.baidu.searchbox.live.data.bean.LiveQaCardInfoBean
import com.baidu.searchbox.live.data.bean.LiveQuestionDetailModel
import com.baidu.searchbox.live.data.bean.UserInfoBean
import com.baidu.searchbox.live.data.pojo.LiveAdPlace
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.data.pojo.LiveSpeechData
import com.baidu.searchbox.live.data.pojo.LiveTypeData
import com.baidu.searchbox.live.goods.view.LiveShoppingItemDate
import com.baidu.searchbox.live.interfaces.service.LoginResult
import com.baidu.searchbox.live.view.IPriorityPendant
import com.baidu.searchbox.live.widget.LiveContainer
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

/**
 * Open base for every action here. Because it is open rather than sealed, a when over LiveAction
 * as a whole always needs an else branch.
 */
open class LiveAction : Action {
    /**
     * Marker interface with no members of its own that extends Action. The types here implementing
     * it are BookReq, Follow, PersonalChat, SendLogin, InputMethodShow and AudioChatActionClicked,
     * so receivers can pick them out with an is Login check whatever group they belong to.
     */
    interface Login : Action

    // Wraps an action to be intercepted
    data class Intercept(val action: Action): LiveAction()

    // New Intent
    data class NewIntent(val intent: Intent): LiveAction()

    // bind model
    data class BindLiveItemModelAction(val model: LiveContainer.LiveItemModel): LiveAction()

    // request with params; processed marks whether it was handled
    data class RequestAction(val params: BaseParams): LiveAction() {
        /**
         * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
         * toString and copy. Two RequestActions with equal params compare equal whatever their
         * flags, and copy always yields false. It starts false and any holder of the instance can
         * set it.
         */
        var processed: Boolean = false
    }

    /**
     * data is typed as plain Action, so a receiver has to type-check it to learn which response it
     * holds.
     */
    data class ResponseAction(val data: Action): LiveAction()

    // Refresh room
    object ReLoadLiveRoom: LiveAction()

    /**
     * Singleton with no fields; every reference is the same instance, so is and == checks against
     * it agree.
     */
    object ReLoadBegin: LiveAction()

    /**
     * The empty body adds nothing; it behaves like the other field-less singletons.
     */
    object ReTry: LiveAction() {}

    // how to scroll forbid or support scrolling
    data class ChangeLiveListScrollable(val isCanScroll: Boolean): LiveAction()

    /**
     * Holds the same single Boolean as ChangeLiveListScrollable but is a separate type, so a
     * receiver matching one never sees the other.
     */
    data class ScrollableServerSwitch(val isCanScroll: Boolean): LiveAction()

    // jump new live room
    data class ClickJumpNewLiveRoom(val roomId: String, val cover: String, val scheme: String, val from: String, val clickTime: Long, val clickFrom: String): LiveAction()

    /**
     * Has exactly the same six fields as ClickJumpNewLiveRoom. Data class equality also compares
     * the class, so the two never compare equal even with identical values, and turning one into
     * the other means copying each field by hand.
     */
    data class DoJumpNewLiveRoom(val roomId: String, val cover: String, val scheme: String, val from: String, val clickTime: Long, val clickFrom: String): LiveAction()

    /* ========================== Live Common ============================== */

    sealed class CoreAction: LiveAction() {
        /**
         * A when over CoreAction is exhaustive only when it covers all twelve members, both the
         * singletons and the data classes.
         */
        object Attach: CoreAction()
        object LayoutReady: CoreAction()
        object ReqBegin: CoreAction()
        object Loading: CoreAction()
        object OnLiveMediaSelected: CoreAction()
        object OnLiveMediaNotMix: CoreAction()
        /**
         * ResSuccess, ResSuccessShow and RoomInfoResSuccess all wrap a LiveBean but are distinct
         * types, so the same bean in two of them does not make the actions equal.
         */
        data class ResSuccess(val data: LiveBean): CoreAction()
        data class ResSuccessShow(val data: LiveBean): CoreAction()
        data class RoomInfoResSuccess(val data: LiveBean): CoreAction()
        /**
         * Holds the Exception instance itself, so equality rests on that exception's own equals.
         */
        data class ResFail(val exception: Exception): CoreAction()
        /**
         * type defaults to 0, so LayoutChanged() equals LayoutChanged(0).
         */
        data class LayoutChanged(val type: Int = 0): CoreAction()
        object Detach: CoreAction()
    }
    /**
     * room type get
     */
    sealed class LiveTypeAction: LiveAction() {
        /**
         * Of the three members, only the success variant carries data, a LiveTypeData.
         */
        object ReqLiveType : LiveTypeAction()
        data class ReqLiveTypeSuccess(val liveType: LiveTypeData) : LiveTypeAction()
        object ReqLiveTypeFail : LiveTypeAction()
    }

    /**
     * BookResult and BookError embed the BookReq they answer, so a receiver can read roomId and
     * hasBook back from the outcome without keeping the request.
     */
    sealed class LiveBookAction : LiveAction() {
        object ReLoad : LiveBookAction()
        object LoadSuccess : LiveBookAction()
        /**
         * Also implements Login, so it matches both is LiveBookAction and is Login.
         */
        data class BookReq(val roomId: String, val hasBook: Boolean) : LiveBookAction(), Login
        /**
         * Equality needs both the embedded request and count to match. For example,
         * BookResult(req, 5) differs from BookResult(req, 6).
         */
        data class BookResult(val bookReq: BookReq, val count: Int) : LiveBookAction()
        data class BookError(val bookReq: BookReq) : LiveBookAction()
        /**
         * UBCBookBtnShow and UBCBookBtnClick carry the same Boolean field but are separate types.
         */
        data class UBCBookBtnShow(val hasBooked: Boolean) : LiveBookAction()
        data class UBCBookBtnClick(val hasBooked: Boolean): LiveBookAction()

        //share
        object UBCBookShareBtnShow: LiveBookAction()
        /**
         * Both share variants are field-less singletons.
         */
        object UBCBookShareBtnClick: LiveBookAction()
    }

    sealed class LiveLoadingAction : LiveAction() {
        /**
         * delay is a Long defaulting to 0, so StartLoading() equals StartLoading(0).
         */
        data class StartLoading(val delay: Long = 0) : LiveLoadingAction()
        object StopLoading : LiveLoadingAction()
    }

    /**
     * Carries a JSONObject, which is mutable: a change made through one holder is seen by every
     * other holder of the same action.
     */
    data class CloseRoomAction(val json: JSONObject) : LiveAction()

    /**
     * A when over this group has exactly two cases, OperatorSuccess and OperatorError.
     */
    sealed class LiveOperatorMsgResult : LiveAction() {
        object OperatorSuccess : LiveOperatorMsgResult()
        object OperatorError : LiveOperatorMsgResult()
    }

    sealed class LiveUserBanWordsStatus : LiveAction() {
        /**
         * status is a bare Int, and no constants for it are declared in this group.
         */
        data class UserBanWordsStatus(val status: Int) : LiveUserBanWordsStatus()
    }

    /**
     * Every LoginAction is also a State, and both members inherit that through this parent.
     */
    sealed class LoginAction : LiveAction(), State {
        /**
         * state is an Int carrying the LoginResult annotation.
         */
        data class Result(@LoginResult val state: Int) : LoginAction()
        /**
         * action defaults to null. When given, it holds another Action, so GoLogin(x) equals
         * GoLogin(y) only when x equals y.
         */
        data class GoLogin(val action: Action? = null) : LoginAction()
        companion object {
            /**
             * Constant string on the companion, reached as LoginAction.KEY.
             */
            const val KEY = "login"
        }
    }

    /**
     * ExitGuideAction has no members of its own type, because the nested ShowExitGuide extends
     * LiveAction directly. An is ExitGuideAction check never matches it, and a when over
     * ExitGuideAction has nothing to cover.
     */
    sealed class ExitGuideAction : LiveAction() {
        /**
         * bean is nullable, so ShowExitGuide(null) is a valid value.
         */
        data class ShowExitGuide(val bean: LiveBean?) : LiveAction()

        /**
         * Ubc is a sealed class with no subclasses and is not itself a LiveAction; it only scopes
         * the name of the object inside it.
         */
        sealed class Ubc {
            /**
             * Shares the simple name ShowExitGuide with the data class above but is a field-less
             * object. Write ExitGuideAction.Ubc.ShowExitGuide to tell the two apart.
             */
            object ShowExitGuide : LiveAction()
        }
    }

    /**
     * Follow is the request. Result and Error each wrap the Follow they answer, so its ids, flag
     * and callback travel with the outcome.
     */
    sealed class FollowAction : LiveAction() {
        /**
         * Also implements Login. callback is an optional (Boolean) -> Unit defaulting to null. As
         * a constructor property it takes part in equals, so two Follows built with different
         * lambda instances differ even when every other field matches.
         */
        data class Follow(val id: String,
                          val uid: String,
                          val uk: String, val type: String, val isFollow: Boolean, val callback: ((Boolean) -> Unit)? = null) : FollowAction(),
                Login
        
        /**
         * JvmOverloads gives Java callers constructors taking from three up to seven arguments.
         * Any omitted trailing values among msg, followId, followType and uk are filled with null.
         */
        data class Clicked @JvmOverloads constructor(val id: String,
                                                     val name: String,
                                                     val isAnchor: Boolean,
                                                     val msg: LiveMessageBean? = null,
                                                     val followId: String? = null,
                                                     val followType: String? = null,
                                                     val uk: String? = null) : FollowAction()
        /**
         * Result and Error hold the originating Follow itself rather than copies of its fields.
         */
        data class Result(val action: Follow) : FollowAction()
        data class Error(val action: Follow) : FollowAction()
        data class ShowAuthor(val bean: UserInfoBean) : FollowAction()
        /**
         * ShowGuide carries an id and name, while ShowFollowGuide and ShowExitFollowGuide carry a
         * nullable LiveBean. DismissGuide, WillShowGuide and DidShowGuide carry nothing.
         */
        data class ShowGuide(val id: String, val name: String) : FollowAction()
        object DismissGuide : FollowAction()
        data class ShowFollowGuide(val bean: LiveBean?) : FollowAction()
        object WillShowGuide : FollowAction()
        object DidShowGuide : FollowAction()
        data class ShowExitFollowGuide(val bean: LiveBean?): FollowAction()
    }

    /**
     * Holds two field-less objects, for init and refresh, and four data classes, each holding one
     * Long named tScore.
     */
    sealed class TScoreAction: LiveAction() {
        //t豆余额初始化action
        object TDouInit : TScoreAction()

        /**
         * 刷新t豆余额的Action
         */
        object TDouRefresh: TScoreAction()

        /**
        *表示t豆是否有变化的action
        */
        data class TDouChange(
                val tScore: Long
        ):TScoreAction()

        /**
         * T豆消耗
         */
        data class TDouConsume(val tScore: Long) : TScoreAction()

        /**
         * T豆恢复
         */
        data class TDouRecover(val tScore: Long) : TScoreAction()

        /**
         * T豆设置指定值
         */
        data class TDouSetValue(val tScore: Long) : TScoreAction()
    }

    /**
     * Holds one refresh object and three data classes, each holding a Long named pScore; unlike
     * TScoreAction there is no init or set-value member.
     */
    sealed class BearPawAction: LiveAction() {
        /**
         * 熊掌余额刷新
         */
        object BearPawRefresh : BearPawAction()

        /**
         * 熊掌余额改变
         */
        data class BearPawChanged(
            val pScore: Long
        ) : BearPawAction()

        /**
         * 熊掌消耗
         */
        data class BearPawConsume(val pScore: Long) : BearPawAction()

        /**
         * 熊掌恢复
         */
        data class BearPawRecover(val pScore: Long) : BearPawAction()
    }

    /**
     * 转发
     */
    sealed class ForwardAction : LiveAction(), State {
        /**
         * Every ForwardAction is a State, both through this sealed parent and because each member
         * repeats State in its supertypes.
         */
        companion object {
            /**
             * Constant string on the companion, reached as ForwardAction.KEY.
             */
            const val KEY = "forward"
        }

        /**
         * 隐藏
         */
        object Empty : ForwardAction(), State

        /**
         * 个人详情页面
         */
        data class PersonalDetail(val scheme: String?) : ForwardAction(), State

        /**
         * 招呼私信
         */
        data class PersonalChat(val id: String) : ForwardAction(), Login, State

        /**
         * 举报
         */
        data class Report(val id: String, val roomId: String) : ForwardAction(), State

        /**
         * 禁言
         */
        data class Silence(val id: String, val roomId: String, val name: String) : ForwardAction(), State

        /**
         * 二次禁言
         */
        data class SilenceConfirm(val id: String, val roomId: String) : ForwardAction(), State

        /**
         * 禁言结果
         */
        data class SilenceResult(val state: Boolean) : ForwardAction(), State
    }

    /**
     * 导购卡片Action
     */
    sealed class ShoppingTipAction : LiveAction() {
        // 显示导购卡片
        object ShowShoppingTip : ShoppingTipAction()

        // 隐藏导购卡片
        object HideShoppingTip : ShoppingTipAction()

    }

    /**
     * IM请求 Action
     */
    sealed class IMAction: LiveAction() {
        /**
         * The only field-less IMAction that is also a State.
         */
        object EnterLive : IMAction(), State

        /**
         * Keyed by a String roomId, while JoinRoom, LeaveRoom and most other IM requests are keyed
         * by a Long castId.
         */
        data class ExitLive(
            val roomId: String
        ) : IMAction()

        /**
         * isReliable defaults to false, so JoinRoom(id, url, interval) equals JoinRoom(id, url,
         * interval, false).
         */
        data class JoinRoom(
            val castId: Long,
            val url: String,
            val pullInterval: Int,
            val isReliable : Boolean = false
        ) : IMAction()

        data class LeaveRoom(
            val castId: Long
        ) : IMAction()

        object CloseIM : IMAction()

        /**
         * actionType holds an IMAction value alongside castId and resCode. Because it is a
         * constructor property, two statuses with the same castId and resCode still differ when
         * their actionType values differ.
         */
        data class JoinRoomStatus(
            val castId: Long,
            val resCode: Int,
            val actionType: IMAction
        ) : IMAction(), State

        /**
         * The ids are plain Longs with no range checks. The Result member takes an IMAction
         * actionType and a hasMore whose default is a fresh IMHasMore for each construction: both
         * flags false, both ids 0L. IMHasMore's fields are vars, so changing one result's hasMore
         * leaves other results alone but changes that result's equals and hashCode.
         */
        data class FetchMessage(
            val isNew: Boolean,
            val castId: Long,
            val minId: Long,
            val maxId: Long
        ) : IMAction()

        /**
         * count is an Int with no declared bound.
         */
        data class FetchFirstMessage(
            val castId: Long,
            val count: Int
        ) : IMAction()

        data class ReceiveMessage(
            val castId: Long
        ) : IMAction()

        /**
         * Wraps a LiveSendMessage. SendMessageResult below reports with a resCode and an optional
         * LiveMessageBean that defaults to null.
         */
        data class SendMessage(
            val castId: Long,
            val sendMessage: LiveSendMessage
        ) : IMAction()

        /**
         * imMsg is held as a raw String; the action does not parse it.
         */
        data class SeiImMessage(
                val castId : Long,
                val imMsg: String
        ) : IMAction()

        data class SendMessageResult(
            val castId: Long,
            val resCode: Int,
            val message: LiveMessageBean? = null
        ) : IMAction()

        /**
         * Carries a String roomId and a Long castId as well as msgId. DeleteMessageResult echoes
         * castId and msgId with a Boolean state.
         */
        data class DeleteMessage(
            val roomId: String,
            val castId: Long,
            val msgId: Long
        ) : IMAction()

        /** 推送房间信息 **/
        data class IMPushRoomNotice(val data: List<LiveMessageBean>) : IMAction(), State

        /** 推送状态消息 **/
        data class IMPushStateMessage(val data: List<LiveMessageBean>, val actionType: IMAction) : IMAction(), State

        /** 推送直播结束 **/
        data class IMPushLiveClose(val data: List<LiveMessageBean>) : IMAction(), State

        /** 查询消息结果 **/
        data class Result(val data: List<LiveMessageBean>, val actionType: IMAction, val hasMore: IMHasMore = IMHasMore()) : IMAction(), State

        /** 是否还有更多新/旧消息，以及对应的边界消息 id **/
        data class IMHasMore(var hasMoreNew: Boolean = false, var newestId: Long = 0L, var hasMoreOld: Boolean = false, var oldestId: Long = 0L)

        /** 显示输入框 **/
        data class ShowInputBox(val type: Int, val replay: LiveMessageBean) : IMAction(), State

        /** 发送登录 **/
        object SendLogin : IMAction(), Login

        /** 置顶消息结果 **/
        data class StickMessageResult(val castId: Long, val operation: Int, val messageBean: LiveMessageBean, val state: Boolean) : IMAction(), State

        /** 置顶消息 **/
        data class StickMessage(val roomId:String, val castId: Long, val messageBean: LiveMessageBean, val operation: Int) : IMAction()

        /** 删除消息结果 **/
        data class DeleteMessageResult(val castId: Long, val msgId: Long, val state: Boolean) : IMAction(), State

        /**
         * IMPushRtmpChange, IMPushStickMessage, IMPushDeleteMessage and IMPushTaskMessage each
         * hold only a list of LiveMessageBean and are States. Since their fields match, receivers
         * can tell them apart only by class.
         */
        data class IMPushRtmpChange(val data: List<LiveMessageBean>): IMAction(), State

        data class IMPushStickMessage(val data: List<LiveMessageBean>): IMAction(), State

        data class IMPushDeleteMessage(val data: List<LiveMessageBean>): IMAction(), State

        /**
         * Here actionType may be any Action, whereas IMPushStateMessage restricts it to an
         * IMAction.
         */
        data class IMPushServer(val data: List<LiveMessageBean>, val actionType: Action): IMAction(), State

        data class IMPushTaskMessage(val data: List<LiveMessageBean>): IMAction(), State

        /**
         * The only push type whose list holds ChatMessage items instead of LiveMessageBean.
         */
        data class IMPushLiveShowMsg(val data: List<ChatMessage>): IMAction(), State

        /**
         * CommonMessage and CommonResult take a Long roomId, whereas ExitLive, DeleteMessage and
         * StickMessage take a String one.
         */
        data class CommonMessage(val roomId: Long, val castId: Long, val optCode: Int, val optExt: String) : IMAction()

        data class CommonResult(val resCode: Int, val castId: Long, val roomId: Long) : IMAction()

        /**
         * This and the field-less IMAction singletons after it carry no data; only their type
         * matters.
         */
        object NotifySendMsgFinish : IMAction()

        object Error : IMAction()

        object ForceRefresh : IMAction()

        object HideIMArea : IMAction()

        object ShowIMArea : IMAction()

        /**
         * IMUbcLogChatMsg and IMUbcLogGiftMsg each carry one Int count, while IMUbcLogChatLeave
         * carries none.
         */
        data class IMUbcLogChatMsg(val chatNum: Int): IMAction()

        data class IMUbcLogGiftMsg(val giftNum: Int): IMAction()

        object IMUbcLogChatLeave : IMAction()

        /**
         * taskServiceInfo is held as an unparsed String.
         */
        data class ShowAuctionDialog(val taskServiceInfo: String) : IMAction()
    }

    /**
     * A when over PlayerAction is exhaustive only when every member below, object or data class,
     * is covered.
     */
    sealed class PlayerAction : LiveAction() {
        /**
         * Has an isLive field, while PrePlayerAction.Created has inLive. The two share a simple
         * name and are told apart only by their enclosing class.
         */
        data class Created(val isLive: Boolean) : PlayerAction()

        /**
         * An object with no detail. OnError below carries what, extra and info and is an unrelated
         * type.
         */
        object Error : PlayerAction()
        /**
         * reverse is the only data in these three; ToVFull and ToNormal carry none.
         */
        data class ToHFull(val reverse: Boolean) : PlayerAction()
        object ToVFull : PlayerAction()
        object ToNormal : PlayerAction()
        object Refresh : PlayerAction()

        data class Lock(val isLock: Boolean) : PlayerAction()

        object ClickMenu : PlayerAction()
        object SingleTap : PlayerAction()
        /**
         * x and y are var constructor properties, so changing them after creation also changes
         * equals and hashCode. That matters if an instance is kept in a hash-based collection.
         */
        data class DoubleTap(var x: Float, var y: Float) : PlayerAction()
        object GestureStart : PlayerAction()
        object GestureEnd : PlayerAction()

        object HideLivingLayer : PlayerAction()

        data class Mute(val isMute: Boolean) : PlayerAction()

        object LiveEnd : PlayerAction()

        /** 播放器内核发生错误 */
        data class OnError(val what: Int, val extra: Int, val info: String?) : PlayerAction()

        /**
         * info is Any?, so any object or null can be attached; a receiver has to cast it before
         * use.
         */
        data class OnPlayTipInfo(val what: Int, val extra: Int, val info: Any?) : PlayerAction()

        object ControlClicked : PlayerAction()

        object FirstDisplay : PlayerAction()
        object BufferStart : PlayerAction()
        object BufferEnd : PlayerAction()

        object Start : PlayerAction()
        object Pause : PlayerAction()
        object Resume : PlayerAction()
        object OnEnd : PlayerAction()

        object PreviewTimeout : PlayerAction()

        /**
         * position, duration and buffer are plain Ints with no checks on their order or range.
         */
        data class OnSyncProgress(val position: Int, val duration: Int, val buffer: Int) : PlayerAction()
        object OnStartDragProgress : PlayerAction()
        /**
         * OnDragProgress carries one position, while OnStartDragProgress carries nothing.
         */
        data class OnDragProgress(val position: Int) : PlayerAction()
    }

    /**
     * HIDE and SHOW are the only two members, and neither carries data.
     */
    sealed class BackToLive : LiveAction() {
        // 隐藏返回直播
        object HIDE : BackToLive()

        // 显示返回直播
        object SHOW : BackToLive()
    }

    /**
     * A when over PrePlayerAction covers the objects and data classes below.
     */
    sealed class PrePlayerAction: LiveAction() {
        object FirstDisplay : PrePlayerAction()

        /**
         * Inside PrePlayerAction, the simple name BackToLive resolves to this nested object, not
         * to the sealed LiveAction.BackToLive group; outside code has to qualify it.
         */
        object BackToLive : PrePlayerAction()

        object ResSuccess : PrePlayerAction()

        /**
         * Takes inLive, unlike PlayerAction.Created's isLive.
         */
        data class Created(val inLive: Boolean) : PrePlayerAction()

        object Error : PrePlayerAction()

        // 界面控制播放器播放
        data class PlayAction(
            val playerBean: PrePlayerComponent.LivePlayerBean
        ) : PrePlayerAction()

        /**
         * playerBean is nullable here, while PlayAction requires a non-null one.
         */
        data class LayoutPlayerAction(
            val playerBean: PrePlayerComponent.LivePlayerBean?
        ) : PrePlayerAction()

        // viewpager 滑动事件
        data class PageScrolledAction(val position: Int, val isUp: Boolean, val isScrollAway: Boolean) : PrePlayerAction()

        // 切换直播源
        data class ChangePlayUrl(val playUrl: String) : PrePlayerAction()

        // 切换回看源
        data class ChangePlayBackUrl(val playUrl: String) : PrePlayerAction()

        // 回看 seekTo
        data class SeekTs(val seekTs: Long) : PrePlayerAction()

        // 回看 seekTo
        data class SeekByUrl(val url: String) : PrePlayerAction()
    }

    /**
     * ori is a bare Int.
     */
    data class Orientation(val ori: Int) : LiveAction()

    sealed class SpeedAction : LiveAction() {
        // 播放速度点击
        object Clicked : SpeedAction()

        /**
         * SetPlaySpeed and OnPlaySpeedChange both hold a Float speed. OnPlaySpeedChange adds
         * needShow, which defaults to true, so OnPlaySpeedChange(1.5f) equals
         * OnPlaySpeedChange(1.5f, true).
         */
        data class SetPlaySpeed(val speed: Float) : SpeedAction()

        // 倍速切换
        data class OnPlaySpeedChange(val speed: Float, val needShow: Boolean = true) : SpeedAction()
    }

    /**
     * The group's only member carries the show flag.
     */
    sealed class StickerAction : LiveAction() {
        // 显示代表表情按钮
        data class ChangeStickerAction(val show: Boolean) : StickerAction()
    }

    //前端室内  行为
    /**
     * danmu相关行为
     */
    sealed class DanMu : LiveAction() {
        /**
         * 弹幕顶部图标点击操作
         */
        object Clicked : DanMu()

        /**
         * 弹幕数据准备好, 通知能否打开隐藏弹幕功能
         */
        data class Enable(val enable: Boolean) : DanMu()

        /**
         * 弹幕开关切换
         */
        data class Switcher(val enable: Boolean) : DanMu()
    }

    /**
     * 返回相关行为
     */
    sealed class BackAction : LiveAction() {
        /**
         * Four field-less back variants. Equality is identity, so each is its own case in a when.
         */
        object CloseBtnClicked : BackAction()
        object Close : BackAction()
        object NormalBack : BackAction()
        object ForceBack : BackAction()
    }

    /**
     * 点赞相关行为
     */
    sealed class LikeAction : LiveAction() {
        /**
         * count, orientation and isFirst are carried together, with orientation as a bare Int.
         */
        data class Clicked(val count: Int, val orientation: Int, val isFirst: Boolean) : LikeAction()
        object LikeSync : LikeAction()
        object ShowHeartFlyView : LikeAction()
        /**
         * Carries only a count, while ShowHeartFlyView and PraiseCount carry nothing.
         */
        data class AddHeartFly(val count: Int) : LikeAction()
        object PraiseCount: LikeAction()
    }

    /**
     * 分享相关行为
     */
    sealed class ShareAction : LiveAction() {
        object Share : ShareAction()
        /**
         * isRefreshChat is a var constructor property, so changing it alters the instance's
         * equality and hash.
         */
        data class ShareSucceedRefreshChat(var isRefreshChat: Boolean) : ShareAction()
    }

    /**
     * 收藏相关行为
     */
    sealed class FavoriteAction : LiveAction() {
        /**
         * The group's only member, so a when over FavoriteAction has just this one case.
         */
        object Favorite : FavoriteAction()
    }

    /**
     * 输入行为
     */
    sealed class InputAction : LiveAction() {
        /**
         * Holds a nullable View reference, which the action keeps reachable for as long as the
         * action itself is held.
         */
        data class ShowShortcutBubble(val btnShowShortcut: View?) : InputAction()
        object CloseShortcutBubble : InputAction()

        object ShowShortcutPanel : InputAction()
        object CloseShortcutPanel : InputAction()

        /**
         * 发送快捷语
         */
        data class SendShortcut(val shortcut: String?) : InputAction()

        /**
         * 发送Input
         */
        data class SendInput(val inputText: String, val type: Int, val atInfo: LiveMessageBean?, val msg: ImageAudioMsg?) :
                InputAction()

        /**
         * 发送问题消息
         */
        data class SendQuestionInput(val inputText: String, val type: Int, val atInfo: LiveMessageBean?, val msg: ImageAudioMsg?) :
                InputAction()

        /**
         * Compile-time Float constants 38.0 and 67.0, reached as InputAction.QUICK_SEND_HEIGHT and
         * InputAction.EDIT_BOX_HEIGHT.
         */
        companion object {
            const val QUICK_SEND_HEIGHT = 38.0f
            const val EDIT_BOX_HEIGHT = 67.0f
        }

        /**
         * UpdateSendStatus and UpdateSendQuestionStatus carry the same Boolean but are separate
         * types.
         */
        data class UpdateSendStatus(val isSending: Boolean) : InputAction()
        data class UpdateSendQuestionStatus(val isSending: Boolean) : InputAction()
        /**
         * Also implements Login. atInfoBean defaults to null, so InputMethodShow() is a valid
         * value.
         */
        data class InputMethodShow(val atInfoBean: LiveMessageBean? = null) : InputAction(), Login
        /**
         * OnInputMethodShow and OnInputEditHeightChanged share the same four fields: Ints height,
         * editHeight and quickHeight, plus a String source. Only their type tells them apart.
         */
        data class OnInputMethodShow(val height: Int, val source: String, val editHeight: Int, val quickHeight: Int) : InputAction()
        data class OnInputEditHeightChanged(val height: Int, val source: String, val editHeight: Int, val quickHeight: Int) : InputAction()
        object OnInputMethodHide : InputAction()
        /**
         * RequestShowSoftInput and RequestShowQuestionInput share source, type and a replay bean
         * that must not be null.
         */
        data class RequestShowSoftInput(val source: String, val type: Int, val replay: LiveMessageBean) : InputAction()
        data class RequestShowQuestionInput(val source: String, val type: Int, val replay: LiveMessageBean) : InputAction()
        object RequestHideSoftInput : InputAction()
        /**
         * The two result types after Questioning carry back a source String. Success adds a
         * nullable qid and Error adds an Int errorType.
         */
        data class Questioning(val roomId: String, val content: String, val source: String) : InputAction()
        data class QuestioningResultSuccess(val source: String, val qid: String?) : InputAction()
        data class QuestioningResultError(val errorType: Int, val source: String) : InputAction()

        /**
         * Both fields are required Strings, and Kotlin accepts the trailing comma in the parameter
         * list.
         */
        data class QuestioningInputTips(
            val noticeText: String,
            val hintText: String,
        ) : InputAction()
    }

    /**
     * Of Show, Hide, OnVisible and OnEndShow, only Show and OnVisible carry a Boolean.
     */
    sealed class PanelVisibleAction : LiveAction() {
        /**
         * 显示banner
         */
        data class Show(val autoDismiss : Boolean): PanelVisibleAction()

        /**
         * 隐藏banner
         */
        object Hide : PanelVisibleAction()

        /**
         * banner显示状态
         */
        data class OnVisible(val shown:Boolean) : PanelVisibleAction()

        object OnEndShow : PanelVisibleAction()

    }

    /**
     * A sealed group whose only member is AudioStopPlay.
     */
    sealed class AudioAction : LiveAction() {
        object AudioStopPlay : AudioAction()

    }

    /**
     * BeginPlayDuration and EndPlayDuration carry nothing. In the two other begin/end pairs, only
     * the End member carries a nullable remoteServerIp String.
     */
    sealed class UbcAction : LiveAction() {
        object BeginPlayDuration : UbcAction()
        object EndPlayDuration : UbcAction()
        object BeginVideoCarlton : UbcAction()
        data class EndVideoCarlton(val remoteServerIp: String?) : UbcAction()
        object BeginVideoFirstFrame : UbcAction()
        data class EndVideoFirstFrame(val remoteServerIp: String?) : UbcAction()
        /**
         * Has no Begin counterpart in this group.
         */
        object EndUIDraw : UbcAction()
        /**
         * ReportClick carries one value String, and ReportAction adds a type String.
         */
        data class ReportClick(val value: String): UbcAction()
        data class ReportAction(val type:String, val value: String): UbcAction()
        object EnterRoomAction : UbcAction()
        object ExitRoomAction : UbcAction()

    }

    sealed class RecommendMoreUbcAction : LiveAction() {
        /**
         * type is the only field, and Kotlin accepts the trailing comma after it.
         */
        data class RecommenMoreEvent(
            val type:String,
        ) : RecommendMoreUbcAction()

        object RecommenMoreFloatShowEvent : RecommendMoreUbcAction()
        object RecommenMoreFloatCloseEvent : RecommendMoreUbcAction()
        /**
         * Besides type, carries pos as an Int and roomId and feedId as Strings.
         */
        data class RecommendMoreItemEvent(
            val type: String,
            val pos: Int,
            val roomId: String,
            val feedId: String
        ) : RecommendMoreUbcAction()
        object RecommendMoreFlingEvent : RecommendMoreUbcAction()
    }

    /**
     * The single member holds a type String and a nullable url.
     */
    sealed class WelfareWidgetUbcAction : LiveAction() {
        /**
         * 浮层展示
         */
        data class WelfareWidgetShowClick(
            val type:String,
            val url:String?
        ) : WelfareWidgetUbcAction()
    }

    /**
     * 个人信息卡片
     */
    sealed class PersonCardUbcAction : LiveAction() {
        /**
         * 个人信息卡片
         */
        data class PersonCardShow(val uid: String) : PersonCardUbcAction()

        /**
         * PersonCardShow, PersonCardAteClick and PersonCardDismiss each hold only a uid.
         */
        data class PersonCardAteClick(val uid: String) : PersonCardUbcAction()

        data class PersonCardDismiss(val uid: String) : PersonCardUbcAction()
    }

    sealed class ExtAction : LiveAction() {
        /**
         * The only member of ExtAction.
         */
        object HidePersonCard: ExtAction()
    }

    /**
     * ActiveBannerShowClick carries a type and a LiveAdPlace, while ActiveBannerClickClose carries
     * nothing.
     */
    sealed class ActiveBannerUbcAction : LiveAction() {
        /**
         * 活动浮层展示点击
         */
        data class ActiveBannerShowClick(val type: String, val data: LiveAdPlace) : ActiveBannerUbcAction()

        object ActiveBannerClickClose : ActiveBannerUbcAction()
    }

    /**
     * Four field-less singletons, two shows and two clicks; the group and member names are used as
     * spelled.
     */
    sealed class FristChargeUbcAction : LiveAction(){
        /** 首充活动icon 展示 */
        object FristChargeActiveShow : FristChargeUbcAction()

        /** 首充活动icon 点击 */
        object FristChargeActiveClick : FristChargeUbcAction()

        /** 礼物面板首充引导入口 展示 */
        object FristChargeGiftPanelEntranceShow : FristChargeUbcAction()

        /** 礼物面板首充引导入口 点击 */
        object FristChargeGiftPanelEntranceClick : FristChargeUbcAction()
    }

    sealed class FollowBtnUbcAction : LiveAction() {
        /**
         * Int position codes 1 to 6 declared beside the pos fields below. pos is a plain Int, so
         * values outside these constants are not rejected.
         */
        companion object {
            //顶部栏
            const val POS_TOP_BAR = 1

            //个人卡片
            const val POS_PERSON_CARD = 2

            //关注页面
            const val POS_FOLLOW_GUIDE = 3

            //退出页面
            const val POS_EXIT_FOLLOW_GUIDE = 4

            //IM关注页面
            const val POS_IM_FOLLOW_GUIDE = 5

            //预约关注
            const val POS_BOOK_FOLLOW_BTN = 6
        }

        /**
         * FollowBtnShow and FollowBtnClick share uid, hasFollowed and pos. A show and a click with
         * the same values are still unequal, because data class equality also compares the class.
         */
        data class FollowBtnShow(val uid: String, val hasFollowed: Boolean, val pos: Int) :
            FollowBtnUbcAction()

        data class FollowBtnClick(val uid: String, val hasFollowed: Boolean, val pos: Int) :
            FollowBtnUbcAction()
    }

    sealed class ShareBtnUbcAction : LiveAction() {
        /**
         * Codes 1 and 2 here overlap FollowBtnUbcAction's codes. A pos value only has meaning
         * together with the type it came in.
         */
        companion object {
            //im页面
            const val POS_IM_SHARE_GUIDE = 1

            //底部栏
            const val POS_BOTTOM_BAR = 2
        }

        /**
         * ShareBtnShow and ShareBtnClick each hold only the pos code.
         */
        data class ShareBtnShow(val pos: Int) : ShareBtnUbcAction()

        data class ShareBtnClick(val pos: Int) : ShareBtnUbcAction()
    }

    /**
     * 关于Tab页面状态改变事件
     */
    data class TabGuildVisible(val visible: Boolean) : LiveAction()

    /**
     * 路由跳转事件
     */
    data class RouterAction @JvmOverloads constructor(val scheme: String?, val isJumpRouter: Boolean = true) : LiveAction()

    /**
     * 夜间模式状态改变
     */
    data class NightModeChangeAction(val isNightMode: Boolean) : LiveAction()

    /**
     * 网络状态改变
     */
    data class NetWorkChangeAction(val connect: Boolean) : LiveAction()

    /**
     * 关于收藏页面的事件
     */
    sealed class CollectionAction : LiveAction() {
        // 收藏列表事件回传
        data class CollectionResult(val model: CollectionModel) : LiveAction()

        // 点击列表
        data class CollectionItemClick(val roomId: String?) : LiveAction()
        /**
         *  接收到切换到收藏Tab的UI信号
         */
        object SwitchedCollectTab : LiveAction()
    }

    /**
     * commonbar相关的UBC打点事件
     */
    sealed class CommonbarUbcAction : LiveAction() {
        /**
         * Field-less singletons. Most show objects have a matching click object, while
         * SendMsgClick and the data classes at the end stand alone.
         */
        object InputBoxShow:CommonbarUbcAction()
        object InputBoxClick:CommonbarUbcAction()
        object TopBarLiveInfoTitleShow:CommonbarUbcAction()
        object TopBarLiveInfoTitleClick:CommonbarUbcAction()
        object ShopCarShow:CommonbarUbcAction()
        object ShopCarClick:CommonbarUbcAction()
        object AskAnswerBarShow:CommonbarUbcAction()
        object AskAnswerBarClick:CommonbarUbcAction()
        object SendMsgClick:CommonbarUbcAction()

        object AudioChatBarShow:CommonbarUbcAction()
        object PayAudioChatBarShow:CommonbarUbcAction()
        object PayAudioChatGuideShow:CommonbarUbcAction()
        object AudioChatBarClick:CommonbarUbcAction()
        object PayAudioChatBarClick:CommonbarUbcAction()
        object PayAudioChatGuideClick:CommonbarUbcAction()
        object GiftBarShow:CommonbarUbcAction()
        object GiftBarClick:CommonbarUbcAction()
        object ShowConsultLiveHealthEnter:CommonbarUbcAction()
        object ClickConsultLiveHealthEnter:CommonbarUbcAction()
        /**
         * Covers both show and click in one type, told apart by isShow.
         */
        data class ConsultLiveHealthTab(val value:String, val isShow:Boolean):CommonbarUbcAction()
        /**
         * Carries type, pos and the text as separate fields.
         */
        data class ShortCutChatReportAction(val type:String, val pos:Int, val text:String):CommonbarUbcAction()
        /**
         * isStar is the only field.
         */
        data class StarIconShow(val isStar:Boolean):CommonbarUbcAction()
    }

    /**
     * CollectionMixAction has no members of its own type: all three nested classes extend
     * LiveAction directly, so an is CollectionMixAction check never matches them.
     */
    sealed class CollectionMixAction : LiveAction() {
        data class CollectionMixSuccess(val model: CollectionMixModel) : LiveAction()
        data class CollectionMixError(val exception: Exception) : LiveAction()
        /**
         * clickFrom is a var, unlike roomId and clickTime, so it can change after creation and
         * alter equality.
         */
        data class CollectionMixItemClick(val roomId: String?, val clickTime: Long, var clickFrom: String) : LiveAction()
    }

    /**
     * period is a bare Int.
     */
    data class ShowGoodsCart(val period: Int) : LiveAction()

    /**
     * The Preview singletons carry no data.
     */
    object PreviewTimeSave : LiveAction()
    object PreviewEnd : LiveAction()
    object PreviewPaySuc : LiveAction()
    /**
     * Each show/hide pair in this run holds one Int height. A show and a hide with the same height
     * stay unequal because they are different classes.
     */
    data class PreviewTipShow(val height: Int) : LiveAction()
    data class PreviewTipHide(val height: Int) : LiveAction()
    data class ShoppingTipShow(val height: Int) : LiveAction()
    data class ShoppingTipHide(val height: Int) : LiveAction()
    
    // 问答气泡显示/隐藏
    data class AskAnswerBubbleShow(val height: Int) : LiveAction()
    data class AskAnswerBubbleHide(val height: Int) : LiveAction()
    
    // 咨询气泡显示/隐藏
    data class ConsultTipShow(val height: Int) : LiveAction()
    data class ConsultTipHide(val height: Int) : LiveAction()
    
    /**
     * question is a String and status a bare Int; no status constants are declared here.
     */
    data class UpdateQuestionStatus(val question: String, val status: Int) : LiveAction()

    /**
     * 问答浮层组件相关事件
     */
    sealed class LiveAskAnswerPageAction : LiveAction() {
        //问答栏点击
        object BarClicked : LiveAskAnswerPageAction()

        //拉起问答列表页
        data class RequestShowAskAnswerPage(val id: String) : LiveAction.LiveAskAnswerPageAction()

        //在输入框中点击发送问题按钮事件
        object ClickSendQuestionButton : LiveAskAnswerPageAction()

        //打开问答组件
        object OpenAskAnswer : LiveAskAnswerPageAction()

        //关闭问答组件
        object CloseAskAnswer : LiveAskAnswerPageAction()

        // 刷新问题列表
        object RefreshQuestionList : LiveAskAnswerPageAction()

        object QuestionBackToLiveClick : LiveAskAnswerPageAction()

        /**
         * Pairs the jumpUrl String with an Int startTime.
         */
        data class QuestionReplayClick(val jumpUrl: String, val startTime: Int) :
            LiveAskAnswerPageAction()

        /**
         * questionId is a var Int, while RequestShowAskAnswerPage takes its id as a String.
         */
        data class ChatClickOpenQuestionPage(var questionId: Int) : LiveAskAnswerPageAction()

    }

    /**
     * 主播贡献榜和花费榜
     */
    sealed class LiveRankAction : LiveAction() {
        /**
         * 头顶贡献榜入口点击
         */
        object TopAnchorRankEntranceClicked : LiveRankAction()

        /**
         * 头顶问大夫榜入口点击
         */
        object ConsultTopAnchorRankEntranceClicked : LiveRankAction()

        /**
         * 头顶花费榜入口点击
         */
        object TopShopRankEntranceClicked : LiveRankAction()

        /**
         * 头顶观众人数点击
         */
        object TopbarViewerNumberClicked : LiveRankAction()

        /**
         * 传递用户榜单信息
         */
        data class TransmitAuthorWindowData(val rank: Int, val duValue: String?, val rankType: String) :
            LiveRankAction()

        /**
         * 贡献榜，花费榜介绍点击事件
         */
        data class RankIntroductionClicked(val rankRuleUrl: String) :
            LiveRankAction()

        /**
         * 关闭贡献榜，花费榜窗口
         */
        object CloseRankWindow : LiveRankAction()

        /**
         * 展现打赏面板
         */
        object ShowGiftPanel : LiveRankAction()

        /**
         * 带有引导语的弹出礼物栏
         */

        data class ShowGiftPanelWithGuide(val guideText: String) : LiveRankAction()

        /**
         * 正在赠送礼物
         */

        object SendingGiftInGiftPanel : LiveRankAction()

        /**
         * 拿到数据拉起入口
         */
        object ShowUserRankEntrance : LiveRankAction()

        /**
         * 用户点击"我,排名档"，打开贡献榜，花费榜
         */
        object ClickUserRankEntrance : LiveRankAction()

        /**
         * 直播榜单查看点击
         */
        data class LiveRankItemClick(val roomId: String?, val clickTime: Long,var clickFrom:String) : LiveAction()
    }

    /******************************************************************************************/
    /**************************************** 问答后续动作 ***************************************/
    /******************************************************************************************/
    sealed class QueryAskAction : LiveAction() {
        /**
         * The group holds this field-less guide object, a message carrier, two view events and the
         * ShowAskGuideAboveMore/HideAskGuideAboveMore pair.
         */
        object ShowQueryGuide : QueryAskAction()

        data class QueryAskMessage(val message: LiveMessageBean) : QueryAskAction()

        /**
         * ShowQueryAskView and ClickQueryAskView have identical String fields, so only the type
         * tells them apart.
         */
        data class ShowQueryAskView(
            val content: String,
            val value: String,
            val source: String,
            val uid: String
        ) : QueryAskAction()

        data class ClickQueryAskView(
            val content: String,
            val value: String,
            val source: String,
            val uid: String
        ) : QueryAskAction()

        /**
         * anchorView is a nullable View held by reference. userList is stored as given and not
         * copied.
         */
        data class ShowAskGuideAboveMore(val userList: List<String>, val anchorView: View?) : QueryAskAction()

        object HideAskGuideAboveMore : QueryAskAction()
    }

    /******************************************************************************************/
    /**************************************** 底bar ********************************************/
    /******************************************************************************************/
    sealed class BottomBarAction : LiveAction() {
        object ShrinkActionClicked : BottomBarAction()

        /**
         * isStar is the click's only data.
         */
        data class StarActionClicked(val isStar: Boolean) : BottomBarAction()

        /**
         * couPonType defaults to 0, so ShopActionClicked() equals ShopActionClicked(0).
         */
        data class ShopActionClicked(val couPonType: Int = 0) : BottomBarAction()

        object BottomBarRefresh : BottomBarAction()

        object BottomBarSettings : BottomBarAction()

        object BottomBarReport : BottomBarAction()

        /**
         * Also implements Login, the only BottomBarAction that does.
         */
        object AudioChatActionClicked : BottomBarAction(), Login
    }

    /******************************************************************************************/
    /*********************************** 顶部直播间信息 ********************************************/
    /******************************************************************************************/
    sealed class TopbarLiveInfoAction : LiveAction() {
        /**
         * All four members carry a single isShow Boolean and differ only by type.
         */
        data class AuthenInfoClicked(val isShow: Boolean) : TopbarLiveInfoAction()

        data class TitleClicked(val isShow: Boolean) : TopbarLiveInfoAction()

        data class MoreLiveClicked(val isShow: Boolean) : TopbarLiveInfoAction()

        data class CollectionsClicked(val isShow: Boolean) : TopbarLiveInfoAction()
    }

    sealed class LayoutAction : LiveAction() {
        data class AutoRotateScreen(val enable: Boolean) : LayoutAction()
        object SwipeClickBgClicked : LayoutAction()
        object DelayImmersiveModeSwitch : LayoutAction()
        data class ImmersiveModeSwitch(val isImmersive: Boolean) : LayoutAction()
        /**
         * A singleton object named in lower case, referenced as LayoutAction.forcePortrait.
         */
        object forcePortrait : LayoutAction()
        /**
         * Has the same shape as PlayerAction.Lock, but the two are unrelated types.
         */
        data class LockModeSwitch(val isLock: Boolean) : LayoutAction()
    }

    sealed class PendantAction : LiveAction() {
        /**
         * JvmOverloads gives Java callers a one-argument constructor, with reload set to false, as
         * well as the two-argument one. position is required.
         */
        data class PendantRefresh @JvmOverloads constructor(
            val position: IPriorityPendant.PendantPosition,
            val reload: Boolean = false
        ) : PendantAction()

        /**
         * ShowPendant and HidePendant carry no data.
         */
        object ShowPendant : PendantAction()
        object HidePendant : PendantAction()
    }

    sealed class PaymentTipAction : LiveAction() {
        object ShowPaymentTip : PaymentTipAction()
        object HidePaymentTip : PaymentTipAction()
    }

    /**
     * Only some nested types extend VoiceAction. LiveAudioChatInviteRejected, and every type from
     * LiveAudioChatConnectFail down, extend LiveAction directly and are missed by an is
     * VoiceAction check.
     */
    sealed class VoiceAction : LiveAction() {
        // 语音连麦
        data class AudioChatData(val speechData: LiveSpeechData) : VoiceAction()

        // 禁/解麦
        data class AudioChatMuteData(val isMute: Boolean, val uid: String) : VoiceAction()

        object LiveAudioChatClickJoinChat : VoiceAction()
        //付费连麦
        data class LivePayAudioChatClickJoinChat(val mode: String) : VoiceAction()
        object LiveAudioChatClickQuitQueue : VoiceAction()
        object LiveAcceleratAudioChatQuitLiveRoomQuitQueue : VoiceAction()
        object LiveConsultAudioChatQuitLiveRoomQuitQueue : VoiceAction()
        object LiveAudioChatAccelerat : VoiceAction()
        object LiveAudioChatClickQuitQueueConfirm : VoiceAction()
        /**
         * closeByUser is a Boolean? defaulting to false, so it can hold true, false or null.
         * exitLiveRoom defaults to false.
         */
        data class LiveAudioChatClickStopChat(val closeByUser: Boolean? = false,
                                          val exitLiveRoom: Boolean = false) : VoiceAction()
        /**
         * exitLiveRoom defaults to false.
         */
        data class LiveAudioChatQuitQueueByQuitRoom(val exitLiveRoom: Boolean = false) : VoiceAction()
        object LiveAudioChatClickStopChatConfirm : VoiceAction()
        /**
         * Extends LiveAction rather than VoiceAction.
         */
        object LiveAudioChatInviteRejected : LiveAction()

        object ApplyFreeAudioChat : VoiceAction()
        /**
         * applyScene is a bare Int.
         */
        data class ApplyPayAudioChat(val applyScene: Int) : VoiceAction()

        /**
         * This object and every type below it in the group extend LiveAction directly, so a when
         * over VoiceAction does not list them.
         */
        object LiveAudioChatConnectFail : LiveAction()
        object LiveAudioChatStartConnect : LiveAction()
        object LiveAudioChatConnected : LiveAction()
        object LiveChatRemoteVideoViewReady : LiveAction()
        object LiveAudioChatDisConnected : LiveAction()

        data class LiveAudioChatMuteAction(val mute: Boolean) : LiveAction()
        data class LiveAudioChatListShowState(val isShow: Boolean) : LiveAction()
        /**
         * Carries a LiveSpeechData and a uid, but sits outside the VoiceAction type.
         */
        data class NewAudioChatImAction(val speechData: LiveSpeechData, val uid: String) : LiveAction()
        /**
         * size is a nullable String, not a number.
         */
        data class AudioChatListAction(val size: String?) : LiveAction()
    }

    /**
     * The members are a failure with nullable code and msg, a success whose fields are all
     * nullable, and StartPay, whose payTitle defaults to null.
     */
    sealed class YYPayAction : LiveAction() {
        /**
         * 支付失败
         */
        data class YYPayFail(val code: Int?, val msg: String?) : YYPayAction()

        /**
         * 支付成功
         */
        data class YYPaySuccess(
            val status: Int?,
            val appid: Int?,
            val uid: Long?,
            val usedChannelval: Int?,
            val currencyType: Int?,
            val amount: Long?,
            val currencyAmount: Long?,
            val orderId: String?,
            val expand: String?,
            val pollingTimeout: Boolean?
        ) : YYPayAction()

        /**
         *  调用支付
         */
        data class StartPay(val payTitle: String? = null) : YYPayAction()

    }

    /**
     * Members are named in lower camel case and hold var properties. Their equals and hashCode
     * therefore follow any later change to those fields.
     */
    sealed class BuyTBeanAction : LiveAction() {
        /**
         * Holds an Intent, as FirstChargeOperatePositionClick below does.
         */
        data class startBuy(var intent: Intent) : BuyTBeanAction()

        object clickFree : BuyTBeanAction()

        /**
         * tdNum is a String while chargeId is an Int.
         */
        data class clickItem(var chargeId:Int, var tdNum:String, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class dialogShow(var chargeId:Int) : BuyTBeanAction()
        data class dialogClickClose(var chargeId:Int) : BuyTBeanAction()
        data class dialogClickQuit(var chargeId:Int) : BuyTBeanAction()
        data class dialogClickContinue(var chargeId:Int) : BuyTBeanAction()
        /**
         * Carries chargeId with the success and isFirstCharge flags.
         */
        data class openWallet(var chargeId:Int, var success:Boolean, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class clickNotice(var chargeId:Int) : BuyTBeanAction()
        /**
         * confirmPay, paySuccess, payResult and payDone all carry a payChannel String and
         * isFirstCharge, and paySuccess adds orderId.
         */
        data class confirmPay(var payChannel:String, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class paySuccess(var payChannel:String, var orderId:String, var isFirstCharge:Boolean) : BuyTBeanAction()
        data class payResult(var payChannel: String, var isFirstCharge: Boolean) : BuyTBeanAction()

        /**
         * 充值结果
         */
        data class showPayResultView(var isFirstCharge: Boolean) : BuyTBeanAction()

        data class payDone(var payChannel: String, var isFirstCharge: Boolean) : BuyTBeanAction()

        /**
         * 首充任务运营位点击
         */
        data class FirstChargeOperatePositionClick(var intent: Intent) : BuyTBeanAction()
    }

    /**
     * 勋章
     */
    sealed class MedalAction : LiveAction() {
        /**
         * A plain class, not a data class. Its equals and hashCode come from Any, so two
         * UserInfoUpdate wrappers of the same bean are not equal.
         */
        class UserInfoUpdate(val bean: UserInfoBean) : MedalAction()
    }

    sealed class RouterActivityConfigAction : LiveAction() {
        /**
         * startGo holds an IntentConfig, while showHalfH5 holds only a url String.
         */
        data class startGo(val config: IntentConfig) : RouterActivityConfigAction()

        data class showHalfH5(val url: String) : RouterActivityConfigAction()
    }

    /**
     * 预下载 Swan
     */
    data class PreDownloadSwan(val scheme: String?) : LiveAction()

    /**
     * Carries no data.
     */
    object CommonWebHideAction : LiveAction()
    /**
     * enableUpRound must be given while enableLeftRound defaults to false. screen is a bare Int.
     */
    data class CommonWebAction(val title: String?, val screen: Int, val scheme: String, val enableUpRound: Boolean, val enableLeftRound: Boolean = false) : LiveAction()

    /**
     * Abstract with a private constructor and no subclasses, so no ViolationReportAction value can
     * exist and it only scopes names. Its nested data classes extend LiveAction directly.
     */
    abstract class ViolationReportAction private constructor() : LiveAction() {
        /**
         * Property names use snake_case as written, and the generated toString prints them that
         * way.
         */
        data class RequestReportRoomViolation(
            val audience_uid: String,
            val audience_uname: String,
            val anchor_uid: String,
            val anchor_uname: String,
            val room_id: String

        ) : LiveAction()

        /**
         * dm_source defaults to "live" and is the only field with a default.
         */
        data class RequestReportUserViolation(
            val room_id: String,
            val author_id: String,
            val author_name: String,
            val dm_content: String,
            val create_time: String,
            val message_id: String,
            val us_author: String,
            val us_uid: String,
            val dm_source: String = "live"
        ) : LiveAction()

        /**
         * Also abstract, with a private constructor and no subclasses. It serves only to hold the
         * constants and the four LiveAction data classes inside it.
         */
        abstract class Ubc private constructor() {
            companion object {
                /**
                 * Int constants 1 and 2 on the companion. The type fields below are plain Ints, so
                 * other values are not rejected.
                 */
                const val ENTRANCE_TYPE_MASTER = 1

                const val ENTRANCE_TYPE_AUDIENCE =2
            }

            /**
             * Adds a reason String to the Int type, while the other three data classes here carry
             * only type.
             */
            data class ReportButtonClick(val type: Int, val reason: String) : LiveAction()

            data class ReportButtonShow(val type: Int) : LiveAction()

            data class EntranceClick(val type: Int) : LiveAction()

            data class EntranceShow(val type: Int) : LiveAction()
        }
    }

    /**
     * Pairs isAllHide with an Int pendantType. FirstPendantHide and ThreePendantHide carry only a
     * Boolean.
     */
    data class AllPendantHide(val isAllHide: Boolean, val pendantType: Int) : LiveAction()
    data class FirstPendantHide(val isHide: Boolean) : LiveAction()

    data class ThreePendantHide(val isHide: Boolean) : LiveAction()

    data class ChatViewLayoutType(val layoutType: Int) : LiveAction()

    data class WelfareWeekShow(val isShow: Boolean) : LiveAction()

    sealed class StatAction : LiveAction() {
        /**
         * Both members wrap a LiveContainer.LiveItemModel and differ only by type.
         */
        data class FirstLiveItemModelAction(val liveItemModel: LiveContainer.LiveItemModel) : StatAction()

        data class LiveItemModelSelectedAction(val liveItemModel: LiveContainer.LiveItemModel) : StatAction()
    }

    sealed class LiveBearPawAction : LiveAction() {
        object ReceiveBearPawSuccess : LiveBearPawAction()

        object OpenBearPawPanelAction : LiveBearPawAction()

        /**
         * Holds a nullable View, while ShowBBarHealthGuide below holds a nullable ViewGroup.
         */
        data class ShowBearPawExchangeGiftGuide(val anchorView: View?) : LiveBearPawAction()

        object HideBearPawExchangeGiftGuide : LiveBearPawAction()

        data class ShowBBarHealthGuide(val anchorView: ViewGroup?) : LiveBearPawAction()

        object HideBBarHealthGuide : LiveBearPawAction()
    }

    sealed class WelfareTaskAction : LiveAction() {
        object ShareSuccess : WelfareTaskAction()

        object CommentSuccess : WelfareTaskAction()
    }

    /**
     * 问答卡片
     */
    abstract class QaCardAction private constructor() : LiveAction() {
        /**
         * QaCardAction is abstract with a private constructor, so only types nested in it can
         * extend it. Unlike a sealed class, a when over it still needs an else. cards is nullable,
         * so a success may carry null.
         */
        data class RequestQaCardListSuccess(
                val cards: List<LiveQaCardInfoBean>?
        ) : QaCardAction()

        /**
         * Carries no data about the failure.
         */
        object RequestQaCardListFail : QaCardAction()

    }
    /**
     * 问答卡片选集Action
     */
    abstract class AskAnswerSection private constructor() : LiveAction() {
        /** 弹出选集提示*/
        data class ShowSectionTip(val title: String) : AskAnswerSection()
        /** 展现选集候选卡片列表*/
        data class ShowSectionPanel(val cardInfoBean: LiveQaCardInfoBean?) : AskAnswerSection()
        /** 选集卡片列表展示状态*/
        data class ShowSectionPanelDone(val isShow: Boolean) : AskAnswerSection()
        /** 关闭选集卡片列表*/
        data class HideSectionPanel(val cardInfoBean: LiveQaCardInfoBean?) : AskAnswerSection()
        /** qa选集切换*/
        data class QaSelectionChanged(val playUrl: String?) : AskAnswerSection()
        /** qa 精彩回看是否展示*/
        data class QaPlayBackEntranceShow(val isShow: Boolean) : AskAnswerSection()
        /** 选集列表点击*/
        data class ClickSectionItem(val item: LiveQaCardInfoBean) : AskAnswerSection()
        /** qa 精彩回看入口点击*/
        object ClickQaPlayBackEntrance : AskAnswerSection()
    }

    /**
     * Reuses the member names ShowSectionTip, ShowSectionPanel, HideSectionPanel,
     * ShowSectionPanelDone and ClickSectionItem from AskAnswerSection, mostly with different
     * fields. Qualify the name to get the right type.
     */
    sealed class GoodsCardSection : LiveAction() {
        /** 弹出选集tip*/
        data class ShowSectionTip(val title: String) : GoodsCardSection()
        /** 展现商品卡片*/
        data class ShowSectionPanel(val sectionId: String) : GoodsCardSection()
        /** 关闭商品卡片*/
        data class HideSectionPanel(val shopItem: LiveShoppingItemDate?) : GoodsCardSection()

        data class ShowSectionPanelDone(val isShow: Boolean) : GoodsCardSection()

        data class ShowBackToLiveDone(val isShow : Boolean) : GoodsCardSection()

        /**
         * width is a bare Int.
         */
        data class RefreshBackToLiveWidth(val width : Int): GoodsCardSection()

        /**
         * RequestGoodsIntroduceSuccess and InsertGoodsIntroduce carry the same nullable list type;
         * only the class tells them apart.
         */
        data class RequestGoodsIntroduceSuccess(val list: List<LiveShoppingItemDate>?) : GoodsCardSection()

        data class InsertGoodsIntroduce(val list: List<LiveShoppingItemDate>?) : GoodsCardSection()

        /**
         * Two Booleans, isShow and isSmallCard.
         */
        data class AuctionIsShow(val isShow : Boolean, val isSmallCard : Boolean): GoodsCardSection()

        /**
         * 点击介绍节中的商品
         */
        data class ClickSectionItem(val item : LiveShoppingItemDate): GoodsCardSection()

        data class UpdateIntroducingItem(val item : LiveShoppingItemDate): GoodsCardSection()

        /**
         * Carries no item.
         */
        object NoSelectIntroducingItem : GoodsCardSection()

        /**
         * Pairs one required item with a list that may be null.
         */
        data class ClickReplay(val item : LiveShoppingItemDate, val list: List<LiveShoppingItemDate>?): GoodsCardSection()

        data class GoodsPlayBackEntranceShow(val isShow : Boolean) : GoodsCardSection()

        /**
         * A third type with the simple name BackToLive, beside LiveAction.BackToLive and
         * PrePlayerAction.BackToLive.
         */
        object BackToLive : GoodsCardSection()
    }
    /**
     * Both members also implement State.
     */
    sealed class ShoppingGoodsAction: LiveAction() {
        /**
         * Holds two Booleans and a source String.
         */
        data class ShoppingMarkGoodsPopShow(val isShow: Boolean, val isSmallCard : Boolean, val source: String) :
            ShoppingGoodsAction(), State

        /**
         * count is a bare Int.
         */
        data class RefreshShoppingBbarCount(val count: Int) : ShoppingGoodsAction(), State
    }

    sealed class PopupWindowViewAction : LiveAction() {
        /**
         * posX and posY are var Ints, so moving them after creation changes equals and hashCode.
         * DoubleTapAction has the same shape.
         */
        data class SingleTapAction(var posX: Int, var posY: Int) : PopupWindowViewAction()

        data class DoubleTapAction(var posX: Int, var posY: Int) : PopupWindowViewAction()
    }

    sealed class SlidAction: LiveAction() {
        /**
         * Carries a single Int named i.
         */
        data class Slid(val i: Int): SlidAction()
    }

    /**
     * Four of the five nested types extend LiveAction directly. Only ShowConsultNoviceGuide
     * extends ConsultAction, so it is the only one an is ConsultAction check matches.
     */
    sealed class ConsultAction : LiveAction() {
        object ShowedConsultNoviceGuide : LiveAction()

        object ClickBbarConsult : LiveAction()

        object ShowConsultFollowGuide : LiveAction()

        object OpenConsultListPanel : LiveAction()

        /**
         * consultView is a nullable View held by reference.
         */
        data class ShowConsultNoviceGuide(val consultView: View?) : ConsultAction()
    }

    data class ShowCardEntranceDone(
            val isShow: Boolean
    ) : LiveAction()

    /**
     * order_type and cancel_type are bare Ints. orderUrl may be null while id is required.
     */
    data class CancelConsultImAction(
            val order_type: Int,
            val id: String,
            val orderUrl: String?,
            val cancel_type: Int
    ) : LiveAction()

    data class ShowInfoCardItem(val value:String) : LiveAction()

    /**
     * Adds a template String to the value String that ShowInfoCardItem carries.
     */
    data class ClickInfoCardItem(val value: String, val template:String) : LiveAction()

    sealed class NoticeAction: LiveAction() {
        /**
         * The group's only member, with the Booleans isShow and isFold.
         */
        data class NoticeViewShow(val isShow: Boolean, val isFold: Boolean): NoticeAction()
    }

    /**
     * Result carries the loaded LiveQuestionDetailModel, while Error carries QuestionDetailParams
     * instead of an exception.
     */
    sealed class QuestionDetailAction :LiveAction() {
        data class Result(
            val model: LiveQuestionDetailModel
        ) : QuestionDetailAction()

        data class Error(
            val params: QuestionDetailParams
        ):QuestionDetailAction()
    }

    sealed class QuestionRewardAction :LiveAction() {
        /**
         * model here is an Int, not a model object.
         */
        data class Result(
            val model: Int
        ) : QuestionRewardAction()

        /**
         * Carries QuestionRewardParams rather than an exception.
         */
        data class Error(
            val params: QuestionRewardParams
        ):QuestionRewardAction()
    }
}
