/*
 * Shows a booking card for a live room and keeps it in step with the shared LiveState store.
 * onCreate takes the store from manager and subscribes; after that, subscribe reacts to each new
 * action and the view's click listener turns taps into store dispatches. A ResSuccess whose bean
 * is in book status binds and shows the view; BookResult and FollowAction.Result update it only
 * when their ids match the current room or anchor; Detach hides it. The store field is null until
 * onCreate, and every dispatch goes through it with ?., so clicks before then do nothing.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.live.ui.dialog.BdAlertDialog
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.book.LiveBookNewView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.LiveOperatorMsgParams
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.AppInfoService
import com.baidu.searchbox.live.interfaces.service.bd.IFavorStateService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.ColorParserHelper
import com.baidu.searchbox.live.utils.LiveActivityUtil
import org.json.JSONObject

/**
 * <p>Description: 预约新卡片</p>
 */
class LiveBookNewComponent : UiComponent(), Subscription<LiveState> {

    /**
     * 收藏服务，可能为空
     */
    private var favorImpl: IFavorStateService? = ServiceManager.getService(IFavorStateService.SERVICE_REFERENCE)

    /**
     * Set in onCreate from manager.store and used for every dispatch; while null, all store calls
     * in this class are skipped.
     */
    private var store: Store<LiveState>? = null

    /**
     * Set to true by ResSuccess and false by ReLoad, so a Detach after a ReLoad, before the next
     * ResSuccess, hides the view without releasing it; onDestroy releases regardless.
     */
    private var canRelease = true

    override fun getViewId(): Int = R.id.liveshow_cmp_book_view

    /**
     * Built on first access from createView or subscribe; later accesses reuse the same view, id
     * and listener.
     */
    private val view: LiveBookNewView by lazy {
        LiveBookNewView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            id = R.id.liveshow_cmp_book_view
            setListener(object : LiveBookNewView.OnBookViewClickListener {
                override fun onTimeArrival() {
                    // Only ReqBegin is dispatched here; the view itself is not changed by this
                    // callback.
                    store?.dispatch(LiveAction.CoreAction.ReqBegin)
                }

                override fun onBookClick(isBook: Boolean) {
                    // With no bean the request is still sent, with an empty room id.
                    val roomId = store?.state?.getLiveBean()?.getRoomId() ?: ""
                    // The flag is inverted to ask for the new state: isBook true, meaning already
                    // booked, sends false to cancel, while the UBC event keeps the state before
                    // the click.
                    store?.dispatch(LiveAction.LiveBookAction.BookReq(roomId, isBook.not()))
                    store?.dispatch(LiveAction.LiveBookAction.UBCBookBtnClick(isBook))
                }

                override fun onFollowClick(isFollow: Boolean) {
                    val liveBean = store?.state?.getLiveBean()
                    val id = liveBean?.anchorUserInfo?.followId ?: ""
                    val uk = liveBean?.anchorUserInfo?.uk ?: ""
                    // Every missing anchor field falls back to an empty string, so Follow is
                    // always dispatched with non-null values.
                    val fromType = liveBean?.anchorUserInfo?.followType ?: ""
                    store?.dispatch(LiveAction.FollowAction.Follow(id, liveBean?.anchorUserInfo?.uid ?: "", uk, fromType, isFollow.not()))
                    // The same constant 6 is passed to FollowBtnShow in updateUbcShowStatistic, so
                    // click and show events carry the same value.
                    store?.dispatch(LiveAction.FollowBtnUbcAction.FollowBtnClick(liveBean?.anchorUserInfo?.uid ?: "", isFollow, 6))

                }

                override fun onFavClick() {
                    val liveBean = store?.state?.getLiveBean() ?: return
                    // checkLogAndFav takes an Activity, so with any other context the tap is
                    // ignored.
                    if (view.context is Activity) {
                        favorImpl?.checkLogAndFav(view.context as Activity, liveBean.liveRoomDetailInfo?.feedId ?:
                        "", liveBean.liveFavoriteInfo?.jsonString ?: "", "", object : IFavorStateService.OnFavorResultListener {
                            override fun onResult(favor: Boolean) {
                                // The mix_favore request is sent only when favoring succeeded, the
                                // user is logged in and both uid and roomId are non-empty; the
                                // star is updated in every case.
                                if (favor && AccountManager.isLogin()
                                        && !TextUtils.isEmpty(liveBean.anchorUserInfo.uid)
                                        && !TextUtils.isEmpty(liveBean.roomId)) {
                                    //发送收藏事件
                                    val params = LiveOperatorMsgParams(liveBean.roomId,liveBean.anchorUserInfo.uid,"mix_favore")
                                    store?.dispatch(LiveAction.RequestAction(params))
                                }
                                // Because the listener is created inside LiveBookNewView's apply
                                // block, this calls the view's setStarState.
                                setStarState(favor)
                            }

                        }, generateUbcJson(liveBean))
                    }

                }

                override fun onShareClick() {
                    store?.dispatch(LiveAction.ShareAction.Share)
                    store?.dispatch(LiveAction.LiveBookAction.UBCBookShareBtnClick)
                }

                override fun onAvatarClick(uk: String?) {
                    // TextUtils.isEmpty is true for null as well, so uk!! is only reached with a
                    // non-empty string.
                    if (!TextUtils.isEmpty(uk)) store?.dispatch(LiveAction.ForwardAction.PersonalDetail(uk!!))
                }

                override fun onBackClick() {
                    store?.dispatch(LiveAction.BackAction.ForceBack)
                }

            })
        }
    }

    /**
     * A bean with roomId "42" and no liveRoomDetailInfo gives room_id "42", live_status 0 and
     * is_land from isVideoLand().
     */
    fun generateUbcJson(liveBean: LiveBean): JSONObject {
        val json = JSONObject()
        json.put("room_id", liveBean.roomId)
        json.put("live_status", liveBean.liveRoomDetailInfo?.status ?: 0)
        json.put("is_land", liveBean.isVideoLand())
        return json
    }

    override fun createView(): View {
        return view
    }

    override fun onCreate() {
        super.onCreate()
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is released before unsubscribing; once unsubscribed, later actions no longer
        // reach subscribe.
        view.release()
        store?.unsubscribe(this)
    }

    override fun onPause() {
        super.onPause()
        view.onPause()
    }

    override fun onResume() {
        super.onResume()
        view.onResume()
    }

    override fun subscribe(state: LiveState) {
        val action = state.action

        if (action is LiveAction.CoreAction.ResSuccess) {
            // Each successful load allows release again, undoing an earlier ReLoad.
            canRelease = true
            //监听主播预约状态, 未预约则隐藏
            if (state.getLiveBean()?.isBookStatus() == true) {
                view.bindData(state.getLiveBean())
                // Scrolling of the live list is turned off while the booking card is shown.
                store?.dispatch(LiveAction.ChangeLiveListScrollable(false))
                //监听收藏状态
                state.getLiveBean()?.let {
                    //没有分享信息-隐藏分享
                    if (it.liveShareInfo == null) {
                        view.hideShare()
                    }

                    //没有收藏信息-隐藏收藏
                    if (it.liveFavoriteInfo == null || !LiveSdkRuntime.isMobileBaidu()) {
                        view.hideFavor()
                        // This returns only from let, so updateUbcShowStatistic still runs
                        // when the favor button is hidden.
                        return@let
                    } else {
                        //收藏服务为空时不查询收藏状态
                        if (favorImpl != null) {
                            // The star is set asynchronously from the query result; an empty ukey
                            // is passed when none is present.
                            favorImpl?.queryFavorState(it.liveFavoriteInfo?.ukey
                                    ?: "", object : IFavorStateService.OnQueryFavorResultListener {
                                override fun onResult(favor: Boolean) {
                                    view.setStarState(favor)
                                }

                            })
                        }
                    }
                }
                // Show events for the follow, book and share buttons are dispatched on each
                // ResSuccess that shows the card.
                updateUbcShowStatistic(state.getLiveBean())

            } else {
                // A bean that is not in book status leaves the card gone and skips binding and
                // statistics.
                view.visibility = View.GONE
            }

        } else if (action is LiveAction.CoreAction.Detach) {
            view.visibility = View.GONE
            // Release happens only if no ReLoad arrived since the last ResSuccess.
            if(canRelease){
                view.release()
            }

        } else if (action is LiveAction.LiveBookAction.ReLoad) {
            canRelease = false
        } else if (action is LiveAction.LiveBookAction.BookResult) {
            val bookReq = (state.action as LiveAction.LiveBookAction.BookResult).bookReq
            val count = state.action.count
            val roomId = store?.state?.getLiveBean()?.roomId ?: ""
            // Results for another room, or with no current room id, do not change the view.
            if (!TextUtils.isEmpty(roomId) && roomId == bookReq?.roomId) {
                view.updateBookStatus(bookReq, count)
            }
            // This check does not depend on the room match, so the dialog can appear for any
            // BookResult whose request has hasBook false while notifications are off.
            if (!bookReq.hasBook && !isNotificationEnabled(context) ) {
                showNotificationDialog(context)
            }

        } else if (action is LiveAction.FollowAction.Result) {
            val id = (state.action as LiveAction.FollowAction.Result).action.id
            val state = state.action.action.isFollow
            val liveId = store?.state?.getLiveBean()?.anchorUserInfo?.followId ?: ""
            // Follow results are matched by followId; an empty current id ignores all of them.
            if (!TextUtils.isEmpty(liveId) && liveId == id) {
                view.updateFollowStatus(state)
            }
        }
    }


    /**
     * The settings intent depends on the SDK level: 26 and up puts the package in
     * extra.APP_PACKAGE, 21 to 25 in app_package, and older versions open app details with a
     * package: URI. With no package name nothing is started.
     */
    private fun gotoNotificationSettingPage() {
        val localIntent = Intent()
        val appInfoService: AppInfoService? = ServiceManager.getService(AppInfoService.SERVICE_REFERENCE)
        val packageName = appInfoService?.getPackageName() ?: ""
        if (!TextUtils.isEmpty(packageName)) {
            if (Build.VERSION.SDK_INT >= 26) { // android 8.0引导
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            } else if (Build.VERSION.SDK_INT >= 21) { // android 5.0-7.0
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("app_package", packageName)
            } else { // 其它
                localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                localIntent.data = Uri.fromParts("package", packageName, null)
            }
            // NEW_TASK lets the settings screen start from a context that may not be an Activity.
            localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            LiveActivityUtil.startActivitySafely(context, localIntent)
        }
    }

    /**
     *
     *
     * 判断通知权限是否打开
     *
     * @param context 上下文
     * @return true 为打开，否则为关闭或查询失败
     */
    private fun isNotificationEnabled(context: Context): Boolean {
        return try {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed query counts as disabled, so the caller may still show the dialog.
            false
        }
    }

    /**
     * 显示通知弹窗
     */
    private fun showNotificationDialog(context: Context?) {
        // The smart cast makes the rest use Activity; a context that is not an Activity throws
        // ClassCastException here.
        context as Activity
        BdAlertDialog(context).apply {
            title = context.resources.getString(R.string.liveshow_book_live_notification_title_text)
            message = context.resources.getString(R.string.liveshow_book_live_notification_msg_text)
            setPositiveButton(context.resources.getString(R.string.liveshow_book_live_notification_btn_text), object : BdAlertDialog.OnClickListener {
                override fun onClick(dialog: BdAlertDialog) {
                    // Settings are opened first, then the dialog closes; dismissing by other means
                    // opens nothing.
                    gotoNotificationSettingPage()
                    dialog.dismiss()
                }

            })
            positiveButtonTextColor = ColorParserHelper.parseColor("#FF000000")
        }.create().show()
    }


    /**
     * 更新"关注/预约/分享"按钮的ubc曝光统计
     */
    private fun updateUbcShowStatistic(liveBean: LiveBean?) {
        if (liveBean == null) return

        //上报：关注按钮 显示
        store?.apply {
            dispatch(LiveAction.FollowBtnUbcAction.FollowBtnShow(
                    liveBean.anchorUserInfo?.uid ?: "",
                    liveBean.liveRelationInfo?.followStatus == 1,
                    6
            ))
        }


        //上报：预约按钮 显示
        store?.apply {
            dispatch(LiveAction.LiveBookAction.UBCBookBtnShow(
                    liveBean.liveSubscriptionInfo?.subscription_status == 1
            ))
        }


        //上报：分享按钮显示
        store?.apply {
            dispatch(LiveAction.LiveBookAction.UBCBookShareBtnShow)
        }
    }

}
