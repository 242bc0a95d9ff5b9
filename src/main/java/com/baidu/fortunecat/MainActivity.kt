/*
 * Runs the app's main screen: a bottom MainTabView whose selected page decides which tab fragment
 * is shown in main_content, plus a floating bubble, a task buoy and an operation popup drawn over
 * it. Tab fragments are created on first use and cached in mainFragments, rebuilt from the
 * fragment manager after recreation, and switched with hide/show transactions. Launch and new
 * intents are parsed into a target tab, a child tab and an activity resource request. EventBus
 * subscribers, all on the main thread, react to login changes, finished publishing, ready
 * operation resources and dialog requests.
 */
package com.baidu.fortunecat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.bdtask.BDPTask
import com.baidu.bdtask.TaskState
import com.baidu.bdtask.TaskStateCallback
import com.baidu.bdtask.component.buoy.BuoyComponentFactory
import com.baidu.bdtask.component.buoy.TaskBuoyViewModel
import com.baidu.bdtask.ui.components.buoy.TaskBuoyView
import com.baidu.fortunecat.configs.GlobalConfigManager
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqUserLogin
import com.baidu.fortunecat.core.ioc.swan.SwanAccountAdapter
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.passport.UserLoginEvent
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.floatingbubbles.MoveFloatingBubbleView
import com.baidu.fortunecat.ui.goods.GoodsFragment
import com.baidu.fortunecat.ui.home.HomeFragment
import com.baidu.fortunecat.ui.home.RecommendSearchHotQueryManager
import com.baidu.fortunecat.ui.home.activity.GetActivityResourcesManager
import com.baidu.fortunecat.ui.home.kol.KOLRecommendFollowDialogManager
import com.baidu.fortunecat.ui.identify.tab.IdentifyFragment
import com.baidu.fortunecat.ui.message.ImSessionData
import com.baidu.fortunecat.ui.my.MyFragment
import com.baidu.fortunecat.ui.my.personal.UserFinishPublish
import com.baidu.fortunecat.ui.publisher.common.showPublisherPage
import com.baidu.fortunecat.ui.tab.MainTabPages
import com.baidu.fortunecat.ui.tab.MainTabView
import com.baidu.fortunecat.ui.utils.IChangeChildTab
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.ui.utils.queryParam
import com.baidu.fortunecat.ui.utils.queryParamInt
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.urlDecode
import com.baidu.fortunecat.videoplayer.controller.NetWorkShowToastManager
import com.baidu.searchbox.pages.RequestHotSearchKeywordEvent
import com.baidu.searchbox.pages.RequestKOLDialogEvent
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : FCActivity() {
    /**
     * Tab fragment cache keyed by page, filled by getFragment or restoreFragments; showFragment
     * hides every non-null value except its target, so only fragments held here are managed by tab
     * switches.
     */
    private val mainFragments: HashMap<MainTabPages, Fragment?> = HashMap()
    /**
     * Time in ms of the last back press that showed the exit toast; the starting 0 makes the first
     * press always show it.
     */
    private var lastClickTime: Long = 0
    /**
     * Tracks the visibility last set by setShowFloatingBubble; it is updated even when the bubble
     * view is missing.
     */
    private var showFloatingBubble = false
    /**
     * Null until showActivitiesPopupView inflates the ViewStub; a ViewStub can be inflated only
     * once, so the inflated view is kept and reused for later popups.
     */
    var operationPopupView: View?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        isEnableEventBus = true
        super.onCreate(savedInstanceState)

        //设置 默认不是第一次打开app
        KvStorge.getInstance().setBoolean(KvStorge.KEY_IS_FIRST_LAUNCH_APP, false)

        // Runs before setupView selects the default tab, so getFragment, which returns a cached
        // entry first, reuses fragments the fragment manager re-created instead of adding
        // duplicates.
        restoreFragments(savedInstanceState)

        setContentView(R.layout.activity_main)

        setupView()

        // 解析跳转参数
        handleIntent(intent)

        // Runs after setupView and handleIntent, so after recreation the saved tab wins over the
        // default goods tab and any tab picked from the intent.
        savedInstanceState?.let {
            val page = it.getSerializable("selected_page") as? MainTabPages
            page?.let {
                findViewById<MainTabView>(R.id.main_tab_layout)?.currentPage = it
            }
        }

        lifecycle.addObserver(MainActivityLifecycleListener(this))
        lifecycle.addObserver(findViewById<MainTabView>(R.id.main_tab_layout))
    }

    override fun finish() {
        super.finish()
        // Resets the shared toast flag on NetWorkShowToastManager whenever this activity finishes.
        NetWorkShowToastManager.alreadyShowToast = false
    }

    /**
     * 获取当前选中 tab 对应的 Fragment
     */
    fun getCurrentFragment(): FCFragment? {
        //  获取当前tab
        val tabView = findViewById<MainTabView>(R.id.main_tab_layout)
        val currentPage = tabView?.currentPage
        // Calling this creates and caches the tab's fragment if none exists yet; the result is
        // null when there is no tab view, no fragment for the page, or the fragment is not an
        // FCFragment.
        val fragment = if (currentPage != null) getFragment(currentPage) else null

        return fragment as? FCFragment
    }

    private fun restoreFragments(savedInstanceState: Bundle?) {
        // Only does work after recreation; each re-created FCFragment is mapped back to its tab by
        // getPage, and because getPage never returns null, an unrecognised FCFragment is stored
        // under PAGE_UNKNOWN.
        if (null == savedInstanceState) return

        supportFragmentManager.fragments.forEach {
            val fcFragment = (it as? FCFragment) ?: return@forEach
            getPage(fcFragment)?.let { tab ->
                mainFragments[tab] = it
            }
        }
    }

    override fun isLightStatusBar(): Boolean = false

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see this intent; it is then handled exactly like
        // the launch intent.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tabView = findViewById<MainTabView>(R.id.main_tab_layout)
        // Read back at the end of onCreate; a null page is stored as null and the as? cast there
        // ignores it.
        outState.putSerializable("selected_page", tabView?.currentPage)
    }

    override fun handleBackPress(): Boolean {
        // Example: a toast at 10,000 ms sets lastClickTime; a press at 11,800 ms gives 1,800, not
        // above 2500, so false is returned and the press is not consumed here; a press at 13,000
        // ms gives 3,000 and shows the toast again.
        if (System.currentTimeMillis() - lastClickTime > 2500) {
            UniversalToast.makeText(this, R.string.toast_exit).showToast()
            lastClickTime = System.currentTimeMillis()
            return true
        }
        return false
    }

    private fun handleIntent(intent: Intent?) {
        intent?.let {
            // A null intent, or a plain ACTION_MAIN launch, stops here with nothing parsed.
            if (TextUtils.equals(it.action, Intent.ACTION_MAIN)) {
                return
            } else {
                if (AppInvokeManager.isInvokeFromTask) {
                    // Looks up task state for this fixed action id asynchronously; when it has
                    // taskInfo, a times buoy is attached into task_floating_view and addOnce is
                    // called with the task's action id.
                    BDPTask.findTaskStateByActionIdAsync("377", object : TaskStateCallback {
                        override fun onInvoke(taskState: TaskState?) {
                            val taskInfo = taskState?.taskInfo ?: return
                            val taskBuoyView = TaskBuoyView(this@MainActivity)
                            val buoyComponent = BuoyComponentFactory.createTimesBuoyComponent(
                                taskBuoyView, TaskBuoyViewModel(taskInfo), taskInfo
                            )
                            val taskFloatingView = findViewById<FrameLayout>(R.id.task_floating_view)
                            buoyComponent.attachToWindow(taskFloatingView, null)
                            buoyComponent.addOnce(taskInfo.actionId)
                        }
                    })
                }
            }
            // The "ext" extra is handled for every non-MAIN intent, so an ACTION_VIEW intent that
            // also carries an ext query can run showPageFromScheme twice.
            val ext = it.getStringExtra("ext")
            showPageFromScheme(ext)

            if (it.action == Intent.ACTION_VIEW) {
                // A VIEW intent without data ends handleIntent here.
                val weChatSchemeUri = it.data ?: return
                val paramsDecode = weChatSchemeUri.query?.urlDecode()
                val authFlag = paramsDecode?.queryParamInt("type")
                val schemeExt = paramsDecode?.queryParam("ext")
                // Example: "type=0&ext=..." or no type with a non-empty ext jumps inside the app;
                // "type=1&ext=..." or no ext hands the whole intent to parseSchemeIntentData
                // instead.
                if (null != schemeExt && schemeExt.isNotEmpty() && (null == authFlag || authFlag == 0)) {
                    showPageFromScheme(schemeExt)
                    return
                }
                parseSchemeIntentData(this@MainActivity, it)
            }
        }
    }

    /**
     * 显示 scheme工作页内容
     */
    private fun showPageFromScheme(ext: String?) {
        if (ext == null) return

        var targetPage: String? = null
        var childTab: String? = null
        var activityName: String? = null
        // If ext is not valid JSON, all three stay null and the code below falls through to the
        // home tab with no child tab or activity; a missing key gives an empty string from
        // optString, not null.
        try {
            //  自定义 scheme
            targetPage = JSONObject(ext).optString("page")
            childTab = JSONObject(ext).optString("child_tab")
            activityName =  JSONObject(ext).optString("activity_name")
        } catch (e: Exception) {
            //  ext 不是合法 json 时忽略
        }

        // Unless this config value is exactly "true", jumps to the goods or identify tab are
        // dropped whole, including the child tab and activity steps below.
        if (GlobalConfigManager.getValueByKey("sp_key_show_mall") != "true") {
            if (targetPage == "goods" || targetPage == "identify") {
                return
            }
        }

        // 切换 tab
        findViewById<MainTabView>(R.id.main_tab_layout)?.let {
            // Null, empty or unknown page names all map to the home tab.
            val targetTab = when (targetPage) {
                "identify" -> MainTabPages.PAGE_AUTHENTICATE
                "my" -> MainTabPages.PAGE_MINE
                "home" -> MainTabPages.PAGE_HOME
                "goods" -> MainTabPages.PAGE_GOODS
                else -> MainTabPages.PAGE_HOME // 默认跳到首页
            }
            it.currentPage = targetTab
        }

        //  如果有对应 child tab 就继续切换下
        dispatchMainLoopWork({
            // Runs 100 ms later and reads the tab current at that moment, not targetTab; only an
            // already cached fragment that implements IChangeChildTab reacts, and a missing tab
            // view falls back to the home page.
            if (!childTab.isNullOrEmpty()) {
                val curTab = findViewById<MainTabView>(R.id.main_tab_layout)?.currentPage ?: MainTabPages.PAGE_HOME
                (mainFragments[curTab] as? IChangeChildTab)?.selectChildTab(childTab)
            }
        }, 100)

        // Independent of the tab switch: the request is made whenever a non-empty activity name
        // was parsed.
        if (!activityName.isNullOrEmpty()) {
            GetActivityResourcesManager.getActivityResourceRequest(this, activityName)
        }
    }

    /**
     * 切换 Fragment （主动创建，对应 show/attach 生命周期）
     */
    private fun showFragment(page: MainTabPages) {
        // Nothing happens for pages with no fragment or when the target is already visible.
        val toShowFragment = getFragment(page) ?: return
        if (toShowFragment.isVisible) return

        fragmentAction { transaction, _ ->
            for ((_, fragment) in mainFragments) {
                if (fragment != toShowFragment && fragment != null) {
                    // Every other cached fragment is hidden in the same transaction, so exactly
                    // one tab fragment stays visible.
                    transaction.hide(fragment)
                }
            }

            if (toShowFragment.isAdded) {
                transaction.show(toShowFragment)
                toShowFragment.userVisibleHint = true
            } else {
                supportFragmentManager.executePendingTransactions() // 立即提交操作
                // A first-time fragment is added under main_content with the page's name as its
                // tag.
                transaction.add(R.id.main_content, toShowFragment, page.toString())
            }
        }
    }

    // TODO: 考虑提升初始化效率，不提前初始化
    private fun getFragment(page: MainTabPages): Fragment? {
        var fragment = mainFragments[page]
        // A null entry is not treated as cached, so pages without a fragment go through the when
        // again and get null each time.
        if (fragment != null) {
            return fragment
        }

        fragment = when (page) {
            MainTabPages.PAGE_MINE -> {
                MyFragment()
            }
            MainTabPages.PAGE_GOODS -> {
                GoodsFragment()
            }
            MainTabPages.PAGE_AUTHENTICATE -> {
                IdentifyFragment()
            }
            MainTabPages.PAGE_HOME -> {
                HomeFragment()
            }
            else -> {
                null
            }
        }
        mainFragments[page] = fragment
        return fragment
    }

    /**
     * Inverse of getFragment for the four tab fragment types; any other FCFragment is
     * PAGE_UNKNOWN.
     */
    private fun getPage(fragment: FCFragment) = when (fragment) {
        is MyFragment -> {
            MainTabPages.PAGE_MINE
        }
        is GoodsFragment -> {
            MainTabPages.PAGE_GOODS
        }
        is IdentifyFragment ->
            MainTabPages.PAGE_AUTHENTICATE
        is HomeFragment ->
            MainTabPages.PAGE_HOME
        else -> {
            MainTabPages.PAGE_UNKNOWN
        }
    }

    private fun setupView() {
        val tabView = findViewById<MainTabView>(R.id.main_tab_layout)

        tabView?.setOnPageSelectedCallback { old, new ->
            when (new) {
                MainTabPages.PAGE_PUBLISHER -> showPublisherPage(this)
                else -> {
                    if (old != new) this.showFragment(new)
                    else{
                        if (new == MainTabPages.PAGE_HOME && old == MainTabPages.PAGE_HOME){
                            //再次点击“首页”时通知首页
                            val fragment = getFragment(new) as? HomeFragment
                            fragment?.homeTabClick()
                        }
                    }

                }
            }

            //Tab切换时，PV埋点
            MainActivityUBCUtils.ubcPagePv(mainFragments, new)
            //直播banner缓存和上报请求的控制
            MainActivityUBCUtils.liveBannerStartOrStop(new)
            //轮播banner上报请求的控制
            MainActivityUBCUtils.goodsBannerStartOrStop(mainFragments, new)
        }

        // 默认选中商品页
        tabView?.currentPage = MainTabPages.PAGE_GOODS

        // Covers a floating resource that was already ready at startup; later ones arrive through
        // onOperationResReadyEvent.
        showFloatingBubbleView()
    }

    private fun setShowFloatingBubble(showFloatingBubble: Boolean) {
        this.showFloatingBubble = showFloatingBubble
        // The flag is set first, so it changes even when the view is not found.
        val moveFloatingBubbleView = findViewById<MoveFloatingBubbleView>(R.id.move_floating_bubbles_view)
        moveFloatingBubbleView?.let {
            if (showFloatingBubble) {
                moveFloatingBubbleView.visibility = View.VISIBLE
            } else {
                moveFloatingBubbleView.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoginEvent(event: UserLoginEvent) {
        if (event.isLogin) {
            // On login the user data request, account-change clearing and IM login run; on logout
            // only IM logout runs; the Swan listener, if set, hears both.
            FCHttpRequestUtility.reqUserLogin()
            FCHttpRequestUtility.clearAccountChange() //  登陆成功了，去掉更新
            ImSessionData.getInstance(FortuneCatApplication.getContext()).loginIM()
        } else {
            ImSessionData.getInstance(FortuneCatApplication.getContext()).logoutIM()
        }

        SwanAccountAdapter.loginChangeListener?.onLoginStatusChanged(event.isLogin)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFinishPublish(event: UserFinishPublish) {
        // After a publish finishes, the Mine tab is selected.
        findViewById<MainTabView>(R.id.main_tab_layout)?.currentPage = MainTabPages.PAGE_MINE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOperationResReadyEvent(event: OperationResReadyEvent) {
        // Only floating resources affect this screen; other types are ignored here.
        if (event.opType == OperationResourcesManager.OperationType.FLOATING) {
            showFloatingBubbleView()
        }
    }

    private fun showFloatingBubbleView() {
        // Returns when no floating resource is ready.
        val item = OperationResourcesManager.fetchReadyResByType(OperationResourcesManager.OperationType.FLOATING) ?: return

        val moveFloatingBubbleView = findViewById<MoveFloatingBubbleView>(R.id.move_floating_bubbles_view)
        moveFloatingBubbleView?.let {
            moveFloatingBubbleView.onClickFloatingCloseViewListener = {
                moveFloatingBubbleView.floatingBubbleViewVisible = false
            }
            item.image?.imageUrl?.let {
                // The bubble is made visible only when the image URL maps to a non-empty local
                // path; otherwise it stays as it was, but the click listeners are still set.
                val img = OperationResourcesManager.getLocalImgPathByUrl(it)
                if (img.isNullOrEmpty()) return@let
                moveFloatingBubbleView.setFloatingImageURI(img)
                setShowFloatingBubble(true)
            }
            moveFloatingBubbleView.onClickFloatingImageViewListener = {
                item.scheme?.let {
                    // The resource scheme is parsed as an intent URI and handed to
                    // parseSchemeIntentData with the application context; no scheme means the
                    // click does nothing.
                    val intent = Intent.parseUri(it, Intent.URI_INTENT_SCHEME)
                    parseSchemeIntentData(FortuneCatApplication.getContext(), intent)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeDialogEvent(event: HomeDialogEvent) {
        when(event.type){
            HomeDialogType.HOME_POPUP ->{
                // The home popup is shown only while the goods tab is current, and its
                // already-shown flag is set only when it was shown.
                if (findViewById<MainTabView>(R.id.main_tab_layout)?.currentPage == MainTabPages.PAGE_GOODS){
                    showActivitiesPopupView()
                    HomeDialogShowManager.setAlreadyShowHomePopup(true)
                }
            }
            HomeDialogType.KOL_DIALOG ->{
                // The KOL dialog is shown only while the home tab is current; otherwise the event
                // is dropped and the flag stays unset.
                if (findViewById<MainTabView>(R.id.main_tab_layout)?.currentPage == MainTabPages.PAGE_HOME){
                    KOLRecommendFollowDialogManager.show(this)
                    HomeDialogShowManager.setAlreadyShowKolDialog(true)
                }
            }
            else -> {
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestHotQuery(event: RequestHotSearchKeywordEvent) {
        RecommendSearchHotQueryManager.requestHotSearchWords()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestKOLRecommendDialog(event: RequestKOLDialogEvent) {
        // Reposts a KOL_DIALOG event, so the home-tab check in onHomeDialogEvent applies instead
        // of showing the dialog directly.
        EventBus.getDefault().post(HomeDialogEvent(HomeDialogType.KOL_DIALOG))
    }

    private fun showActivitiesPopupView(){

        // Returns when no home popup resource is ready.
        val item = OperationResourcesManager.fetchReadyResByType(OperationResourcesManager.OperationType.HOME_POPUP) ?: return
        if (operationPopupView == null){
            operationPopupView = findViewById<ViewStub>(R.id.operation_popup_stub)?.inflate()
            // The empty click listener makes the overlay consume taps on its background, so they
            // do not reach the views beneath it.
            operationPopupView?.setOnClickListener {  }
        }
        operationPopupView?.visibility = View.VISIBLE
        HomeDialogShowManager.setHomePopupShow(true)
        val popupImage = operationPopupView?.findViewById<SimpleDraweeView>(R.id.image_view)
        operationPopupView?.findViewById<ImageView>(com.baidu.ugc.R.id.btn_close)?.setOnClickListener {
            operationPopupView?.visibility = View.GONE
            HomeDialogShowManager.setHomePopupDismiss(true)
        }
        // The image is loaded from the local file with animations playing; with no local path the
        // image view keeps whatever it showed before.
        val img = OperationResourcesManager.getLocalImgPathByUrl(item.image?.imageUrl)
        if (!img.isNullOrEmpty() && popupImage != null) {
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.fromFile(File(img)))
                .setAutoPlayAnimations(true)
                .build()
            popupImage.controller = controller
        }
        popupImage?.setOnClickListener {
            // Tapping the image follows the resource scheme, if any, then hides the popup; both
            // this and the close button mark the popup dismissed.
            item.scheme?.let {
                val intent = Intent.parseUri(it, Intent.URI_INTENT_SCHEME)
                parseSchemeIntentData(this@MainActivity, intent)
            }
            operationPopupView?.visibility = View.GONE
            HomeDialogShowManager.setHomePopupDismiss(true)
        }

    }
}

/**
 * 1000 × 60 × 60 × 24 = 86,400,000 ms.
 */
const val INTERVAL_TIME = 1000L * 60 * 60 * 24  //1天

/**
 * Equals the key that onSaveInstanceState writes and onCreate reads as a literal.
 */
private const val KEY_STATE_SELECTED_PAGE = "selected_page"
