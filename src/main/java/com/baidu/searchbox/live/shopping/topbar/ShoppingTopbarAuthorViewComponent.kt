/*
 * Hosts the shopping top bar's author view, a TopBarAuthorView subclass with its own layout, and
 * passes every LiveState from the store to its render method. onCreate takes the store from the
 * manager and casts it to LiveStore. The view is built lazily and copies whatever store is set
 * when it is first read, so if createView runs before onCreate, its liveStore stays null.
 */
package com.baidu.searchbox.live.shopping.topbar

import android.content.Context
import android.view.View
import com.baidu.live.arch.UiComponent
import com.baidu.live.arch.frame.Subscription
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.sdk.R
import com.baidu.searchbox.live.view.commonbar.topbar.TopBarAuthorView
import java.io.IOException
import org.json.JSONException

class ShoppingTopbarAuthorViewComponent : UiComponent(), Subscription<LiveState> {

    private var store: LiveStore? = null

    private val view: ShoppingAuthView by lazy {
        ShoppingAuthView(context).apply {
            liveStore = store
            adjustShoppingAuthView(this)
        }
    }

    private fun adjustShoppingAuthView(topBarAuthorView: TopBarAuthorView) {
        // The follow button background is chosen once, when the view is built, from the night-mode
        // flag; a later mode change does not re-run this.
        if(LiveSdkRuntime.liveContext.isNightMode){
            topBarAuthorView.setFollowBtnBackground(R.drawable.liveshow_new_media_topbar_follow_bd_1)
        }else{
            topBarAuthorView.setFollowBtnBackground(R.drawable.liveshow_new_media_topbar_follow_bd)
        }
    }

    override fun createView(): View {
        return view
    }

    override fun getViewId(): Int {
        return R.id.liveshow_shopping_top_bar_authorview
    }

    override fun onCreate() {
        super.onCreate()
        // The nullable cast lets a null store through, but a non-null store of another type throws
        // ClassCastException.
        store = manager.store as LiveStore?
        store?.subscribe(this)
    }

    @Throws(IOException::class, JSONException::class)
    override fun onDestroy() {
        super.onDestroy()
        store?.unsubscribe(this)
    }

    override fun subscribe(state: LiveState) {
        view.render(state)
    }

    class ShoppingAuthView(context: Context): TopBarAuthorView(context) {

        override val layoutId: Int
            get() = R.layout.liveshow_shopping_topbar_authorview_layout
    }
}
