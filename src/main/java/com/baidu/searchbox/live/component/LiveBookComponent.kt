/*
 * Shows a booking page for a live room that is not yet live, and wires its back, share and
 * favourite buttons to the live store. The component subscribes to the store in onCreate and
 * unsubscribes in onDestroy. A successful resource load with book status loads the preview URL,
 * hides share or favourite when their info is missing, and queries the saved favourite state. It
 * then makes the live list unscrollable. The canRelease flag links the actions: ReLoad clears it
 * so the next Detach hides the page without releasing it, and the next ResSuccess sets it again.
 */
package com.baidu.searchbox.live.component

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.LiveOperatorMsgParams
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.interfaces.service.bd.IFavorStateService
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.view.LiveBookView
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class LiveBookComponent : UiComponent(), Subscription<LiveState> {

    /**
     * Taken from the manager in onCreate and null before then, so every dispatch through the safe
     * call is skipped until the component is created.
     */
    private var store: Store<LiveState>? = null

    /**
     * Looked up once at construction; if the lookup gives null, the favourite click returns early
     * and no favourite state is queried.
     */
    private var favorImpl: IFavorStateService? = null

    /**
     * Example: ReLoad sets this to false, so a following Detach hides the view but keeps the page;
     * the next ResSuccess sets it to true again.
     */
    private var canRelease: Boolean = true

    /**
     * Built on first access, which is createView, a store action or onDestroy, whichever comes
     * first.
     */
    private val view: LiveBookView by lazy {
        LiveBookView(context).apply {
            setListener(object : LiveBookView.OnBookViewClickListener {
                override fun onBackClick() {
                    store?.dispatch(LiveAction.BackAction.ForceBack)
                }

                override fun onFavClick() {
                    // Does nothing until the store holds a bean, and also needs an Activity
                    // context and a resolved service.
                    store?.state?.liveBean?.apply {
                        if (context !is Activity) {
                            return
                        }
                        if (null == favorImpl) {
                            return
                        }
                        favorImpl?.checkLogAndFav(context as Activity,
                                liveRoomDetailInfo?.feedId ?: "",
                                liveFavoriteInfo?.jsonString ?: "",
                                "",
                                object : IFavorStateService.OnFavorResultListener {
                                    override fun onResult(favor: Boolean) {
                                        // The server request is sent only when the result is
                                        // favoured, the user is logged in and both the anchor uid
                                        // and room id are non-empty; un-favouring only updates the
                                        // star.
                                        if (favor && AccountManager.isLogin() && !TextUtils.isEmpty(anchorUserInfo.uid) && !TextUtils.isEmpty(roomId)) {
                                            val favorParams = LiveOperatorMsgParams(roomId, anchorUserInfo.uid, "mix_favore")
                                            store?.dispatch(LiveAction.RequestAction(favorParams))
                                        }
                                        setStarState(favor)
                                    }
                                },
                                generateUbcJson(this)
                        )
                    }
                }

                override fun onShareClick() {
                    store?.dispatch(LiveAction.ShareAction.Share)
                }
            })
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Uses the same id that getViewId returns.
            id = R.id.liveshow_cmp_book_view
        }
    }

    init {
        favorImpl = ServiceManager.getService(IFavorStateService.SERVICE_REFERENCE)
    }

    /**
     * Builds the statistics payload passed with the favourite call; live_status falls back to 0
     * when detail info is absent.
     */
    private fun generateUbcJson(bean: LiveBean): JSONObject {
        return JSONObject().apply {
            put("room_id", bean.roomId)
            put("live_status", bean.liveRoomDetailInfo?.status ?: 0)
            put("is_land", bean.isVideoLand)
        }
    }


    override fun onCreate() {
        super.onCreate()
        store = manager?.store
        // Subscribes only after store is set, so callbacks that dispatch find a store.
        store?.subscribe(this)
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_cmp_book_view
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        // Reading view here creates it if it was never shown, then releases it before leaving the
        // store.
        view.release()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        // Only three actions are handled; every other action is ignored.
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                canRelease = true
                // For beans not in book status nothing happens, and list scrolling is left
                // unchanged.
                if (state.liveBean?.isBookStatus == true) {
                    val previewUrl = state.liveBean?.livePreviewInfo?.url ?: ""
                    view.loadUrl(previewUrl)

                    //share & favor
                    state.liveBean?.apply {
                        if (liveShareInfo == null) {
                            view.hideShare()
                        }
                        if (liveFavoriteInfo == null) {
                            view.hideFavor()
                            // This return leaves only apply, so without favorite info the list
                            // is still made unscrollable.
                            return@apply
                        } else {
                            // The query answers asynchronously, and its result only sets the star
                            // icon.
                            favorImpl?.queryFavorState(liveFavoriteInfo?.ukey
                                    ?: "", object : IFavorStateService.OnQueryFavorResultListener {
                                override fun onResult(favor: Boolean) {
                                    view.setStarState(favor)
                                }
                            })
                        }
                    }
                    store?.dispatch(LiveAction.ChangeLiveListScrollable(false))
                }
            }
            is LiveAction.CoreAction.Detach -> {
                // The view is hidden on every Detach, even when canRelease keeps the page from
                // being released.
                view.visibility = View.GONE
                if (canRelease) {
                    view.release()
                }
            }
            is LiveAction.LiveBookAction.ReLoad -> {
                //重新加载时，Detach 不释放页面
                canRelease = false
            }
            else -> {
            }
        }
    }
}
