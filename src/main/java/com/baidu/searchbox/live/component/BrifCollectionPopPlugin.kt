/*
 * Drives a popup with an introduction tab and a collection tab for the live room, reacting both to
 * store actions and to the popup's own callbacks. The plugin subscribes to the store on create and
 * unsubscribes on destroy. Each room load clears the cached collection and, when compilation is
 * open, dispatches a request; the later success or error action either fills the popup or shows an
 * error. The popup is built on the first title or collections click and reuses the cached model,
 * while Detach discards both so the next click starts fresh. Show, tab and item events are
 * reported through LiveUbc.
 */
package com.baidu.searchbox.live.component

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.widget.PopupWindow
import com.baidu.live.arch.AbsPlugin
import com.baidu.live.arch.frame.Store
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.data.CollectionMixParams
import com.baidu.searchbox.live.data.bean.CollectionMixModel
import com.baidu.searchbox.live.frame.LiveAction
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.ubc.MediaLivePluginLogger
import com.baidu.searchbox.live.utils.LiveUbc
import com.baidu.searchbox.live.view.BrifCollectionPopWindow
import com.baidu.searchbox.live.view.CollectionMixView

class BrifCollectionPopPlugin : AbsPlugin(), Subscription<LiveState>, CollectionMixView.OnCollectionListener {
    private var store: Store<LiveState>? = null
    private var popWindow: BrifCollectionPopWindow? = null
    /**
     * Last collection that passed checkValidate; null means there is no valid data yet, so the
     * collections click and the collection tab request it again.
     */
    private var collectionModel: CollectionMixModel? = null

    override fun onCreate() {
        store = manager.store
        store?.subscribe(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }


    override fun subscribe(state: LiveState) {
        when (state.action) {
            is LiveAction.CoreAction.ResSuccess -> {
                // A new room invalidates the old collection, and an existing popup is reset with
                // an empty model built from null so it does not keep the previous room's items.
                collectionModel = null
                popWindow?.setCollectionData(CollectionMixModel.toModel(null))
                val action = state.action as LiveAction.CoreAction.ResSuccess
                // Only rooms with compilation open trigger this early request; other rooms wait
                // until the collection tab is opened.
                if (action.data.isCompilationOpen) {
                    store?.dispatch(LiveAction.RequestAction(CollectionMixParams(action.data.roomId, action.data.compilationNid)))
                }
            }
            is LiveAction.CollectionMixAction.CollectionMixSuccess -> {
                // Invalid models are not cached, so collectionModel stays null and a later tab
                // switch asks again.
                if (CollectionMixModel.checkValidate(state.action.model)) {
                    collectionModel = state.action.model
                    popWindow?.setCollectionData(state.action.model)
                } else {
                    popWindow?.showCollectionError()
                }
            }
            is LiveAction.CollectionMixAction.CollectionMixError -> {
                popWindow?.showCollectionError()
            }
            is LiveAction.BackAction.NormalBack -> {
                popWindow?.dismiss()
            }
            is LiveAction.TopbarLiveInfoAction.CollectionsClicked -> {
                createPop()
                showPop(state, true)
                // Fetch on demand when nothing valid is cached, using the room id and compilation
                // nid from the current state.
                if (collectionModel == null) {
                    state.liveBean?.let { liveBean ->
                        store?.dispatch(LiveAction.RequestAction(CollectionMixParams(liveBean.roomId, liveBean.compilationNid)))
                    }
                }
            }
            is LiveAction.TopbarLiveInfoAction.TitleClicked -> {
                createPop()
                showPop(state, false)
            }
            is LiveAction.NightModeChangeAction -> {
                popWindow?.updateUI()
            }
            is LiveAction.CoreAction.Detach -> {
                popWindow?.dismiss()
                // Dropping both the window and the model means the next createPop builds a fresh
                // popup with no data.
                popWindow = null
                collectionModel = null
            }
            is LiveAction.IMAction.IMPushLiveClose -> {
                popWindow?.dismiss()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        popWindow?.dismiss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The popup is closed on a configuration change instead of being laid out again.
        if (popWindow?.isShowing == true) {
            popWindow?.dismiss()
        }
    }

    private fun createPop() {
        // The popup is built at most once per attach; after creation, any collection already
        // cached is pushed in so the popup opens with data.
        if (popWindow == null) {
            popWindow = BrifCollectionPopWindow(context, this).apply {
                // Every dismissal of this window, including those from NormalBack, item clicks and
                // configuration changes, reports a close and dispatches a request to show the
                // panels again.
                setOnDismissListener {
                    reportPopEvent("click", "close")
                    store?.dispatch(LiveAction.PanelVisibleAction.Show(true))
                }
            }
            collectionModel?.let {
                popWindow?.setCollectionData(it)
            }
        }
    }

    private fun reportPopEvent(type: String, value: String) {
        LiveUbc.getInstance().reportBrifCollectionPopEvent(type, value, store?.state?.liveBean)
    }

    private fun showPop(state: LiveState, locateToCollectionTab: Boolean) {
        popWindow?.showPop(state, locateToCollectionTab)
        // Opening on the collection tab reports the value series and otherwise Introduction; for
        // example, a collections click logs show with series.
        reportPopEvent("show", if (locateToCollectionTab) "series" else "Introduction")
    }

    override fun onItemInflate(model: CollectionMixModel.ItemMix, position: Int) {
        LiveUbc.getInstance().reportCollectionEvent("show", store?.state?.liveBean, model)
    }

    override fun onTabClickListener(isBrif: Boolean) {
        // The flag is read the other way round from showPop: isBrif true logs Introduction.
        reportPopEvent("click", if (isBrif) "Introduction" else "series")
    }

    override fun onPagerSelected(isBrif: Boolean) {
        // Switching to the collection tab without a valid cached model requests it; the brief tab
        // never fetches.
        if (!isBrif && collectionModel == null) {
            store?.state?.liveBean?.let { liveBean ->
                store?.dispatch(LiveAction.RequestAction(CollectionMixParams(liveBean.roomId, liveBean.compilationNid)))
            }
        }
    }


    override fun onClickItem(model: CollectionMixModel.ItemMix, position: Int) {
        LiveUbc.getInstance().reportCollectionEvent("click", store?.state?.liveBean, model)
        popWindow?.dismiss()
        // The dismiss runs first, so clicking the item for the room already playing just closes
        // the popup.
        if (TextUtils.equals(store?.state?.liveBean?.roomId, model.roomId)) {
            return
        }
        // Items with status 4 are opened through their router command
        if (model.status == 4.toString()) {
            store?.dispatch(LiveAction.RouterAction(model.cmd))
        } else {
            // All other items start launch logging for the target room tagged brif, then dispatch
            // an item click carrying the current time.
            MediaLivePluginLogger.instance.createLaunchInfo(model.roomId)
            MediaLivePluginLogger.instance.startLaunchInfoSigleLine(model.roomId, "brif")
            store?.dispatch(
                LiveAction.CollectionMixAction.CollectionMixItemClick(
                    model.roomId,
                    System.currentTimeMillis(),
                    "brif"
                )
            )
        }
    }
}
