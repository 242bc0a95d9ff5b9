/*
 * Base controller for a Swan app process. It reacts to the app moving to the background or
 * foreground, hands out configuration, fragments, web views and screen sizes, and tears everything
 * down on release. Most lookups keep no copies of their own: they read the current app and
 * activity from the Swan context and SwanAppCoreRuntime on each call. mActivityRef,
 * mCollectionPolicy, the console views and mAppBundlePath are state held on the controller itself.
 * The collection policy is wired to this controller in the constructor. Going to the background
 * may start its timeout, coming to the foreground stops it, and a collect request finishes the
 * activity without animation.
 */
package com.baidu.swan.apps.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameMenuControl;
import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameViewRoot;
import com.baidu.swan.apps.adaptation.webview.ISwanAppConsoleManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewManager;
import com.baidu.swan.apps.aps.SwanAppApsUtils;
import com.baidu.swan.apps.console.ConsoleProvider;
import com.baidu.swan.apps.console.property.SwanAppPropertyWindow;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragmentManager;
import com.baidu.swan.apps.core.turbo.SwanAppCoreRuntime;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.event.message.SwanAppNativeMessage;
import com.baidu.swan.apps.event.message.SwanAppWebMessage;
import com.baidu.swan.apps.install.BundleLoadCallback;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.launch.cache.SwanAppLaunchCache;
import com.baidu.swan.apps.launch.model.SwanAppLaunchInfo;
import com.baidu.swan.apps.network.update.node.SwanAppAccreditNode;
import com.baidu.swan.apps.performance.SwanAppPerformanceTrace;
import com.baidu.swan.apps.performance.data.SwanLaunchOpt;
import com.baidu.swan.apps.performance.data.appjson.SwanAppJsonBatchParser;
import com.baidu.swan.apps.performance.template.SwanLaunchTriggerMgr;
import com.baidu.swan.apps.process.delegate.observe.observable.SwanAppMessengerObservable;
import com.baidu.swan.apps.process.messaging.SwanAppMessenger;
import com.baidu.swan.apps.process.messaging.SwanMsgCooker;
import com.baidu.swan.apps.res.ui.FullScreenFloatView;
import com.baidu.swan.apps.res.ui.FullScreenFloatViewManager;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.runtime.SwanContext;
import com.baidu.swan.apps.runtime.config.BaseGameConfigData;
import com.baidu.swan.apps.runtime.config.PageConfigData;
import com.baidu.swan.apps.runtime.config.SwanAppConfigData;
import com.baidu.swan.apps.runtime.config.WindowConfig;
import com.baidu.swan.apps.storage.filesystem.EmptyFilePaths;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;
import com.baidu.swan.apps.swancookie.SwanCookieManager;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;
import com.baidu.swan.apps.util.SwanActivityTaskManager;
import com.baidu.swan.apps.util.SwanAppRomUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.util.SwanOnHideIdentify;
import com.baidu.swan.apps.view.narootview.SwanAppNARootViewManager;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;

/**
 * IAiController 的基础实现
 */
public abstract class AiBaseController implements IAiController {

    private static final String TAG = "AiBaseController";
    /**
     * Library debug flag. It gates the exception in checkState and the debug-only branches below.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /** 控制台按钮 */
    public FullScreenFloatView mConsoleButton;

    /** 控制台管理器 */
    public ISwanAppConsoleManager mConsoleManager;
    /** 属性窗口 */
    public SwanAppPropertyWindow mPropertyWindow;
    /** 子类容纳Activity 强引用*/
    @Deprecated
    public SwanAppActivity mActivityRef;

    /**
     * Set to true in onAppForeground and by requestCollectionPolicyContinueFlag, and to false by
     * requestCollectionPolicyStopFlag.
     */
    public boolean mNeedCountTimer;
    /**
     * Set by doRelease and never reset in this class.
     */
    public boolean mIsReleased;
    /**
     * Stored by setBaseUrl exactly as given, null included; getBaseUrl turns null or empty into
     * "".
     */
    public String mAppBundlePath;
    /** 小游戏配置文件 */
    public BaseGameConfigData mGameConfigData;

    /**
     * Used by both getPageWindowConfig overloads and by obtainNewWindowConfig, which pass it a
     * base URL, a page path and the app-wide window config.
     */
    public PageConfigData mPagesConfig = new PageConfigData();

    /**
     * Created at field initialisation so the constructor can register this controller on it.
     * doRelease sets it to null, and after that the screen-listener and timeout methods skip it.
     */
    public SwanAppCollectionPolicy mCollectionPolicy = new SwanAppCollectionPolicy();

    public AiBaseController() {
        // 初始化Swan进程运行时
        SwanAppCoreRuntime.getInstance();
        // Registering this controller as the listener lets the policy call back into it.
        mCollectionPolicy.setCollectionListener(AiBaseController.this);
    }

    @Override
    @CallSuper
    public void onAppBackground() {
        String swanAppId = SwanApp.getSwanAppId();
        // An empty app id means no app is running, so nothing is reported and no timeout starts.
        if (TextUtils.isEmpty(swanAppId)) {
            return;
        }

        // Starts before the forbidden check and the messages are sent, and only if
        // isStartCollectionTimeOut() is true and the policy still exists.
        checkAndStartCollectionTimeout();

        // 小程序切后台的时候
        // 开始检查当前小程序是否被拦截
        SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp != null) {
            swanApp.getSwanForbidden().checkIsForbidden(swanApp.getAppId());
        }

        // The bundle carries the app id and the exit type recorded by SwanOnHideIdentify and is
        // sent with code 10. onAppForeground sends code 9 with the activity's task id instead.
        Bundle data = new Bundle();
        data.putString("app_id", swanAppId);
        data.putInt("task_id", SwanOnHideIdentify.getInstance().getExitType());
        SwanMsgCooker cooker = new SwanMsgCooker(10, data);
        SwanAppMessenger.get().send(cooker);
        // A missing app gives an empty key rather than null to the lifecycle callback.
        String appKey = SwanApp.getOrNull() == null ? "" : SwanApp.getOrNull().getAppKey();
        SwanAppRuntime.getLifecycle().onAppBackground(appKey);

        // 切后台时通知下载运行时
        Context context = AppRuntime.getAppContext();
        // Notifies the download runtime with the stop-service type and no other arguments.
        SwanAppRuntime.getAppDownloadRuntime().handleAdDownload(context, null, DownloadParams.SwanAppDownloadType.TYPE_STOP_SERVICE, null);
    }

    @Override
    @CallSuper
    public void onAppForeground() {
        // checkState runs before the app-id test, so in debug builds a missing activity throws
        // even when no app is open.
        checkState();
        String swanAppId = SwanApp.getSwanAppId();
        if (TextUtils.isEmpty(swanAppId)) {
            return;
        }
        mNeedCountTimer = true;
        // Cancels any timeout that onAppBackground started, so a quick background/foreground cycle
        // does not leave it running.
        mCollectionPolicy.stopCollectionTimeOut();
        Bundle data = new Bundle();
        data.putString("app_id", swanAppId);
        // getActivity() reads the activity from the Swan context, not mActivityRef. It must be
        // non-null here, or this line throws.
        data.putInt("task_id", getActivity().getTaskId());
        SwanMsgCooker cooker = new SwanMsgCooker(9, data);
        SwanAppMessenger.get().send(cooker);
        String appKey = SwanApp.getOrNull() == null ? "" : SwanApp.getOrNull().getAppKey();
        SwanAppRuntime.getLifecycle().onAppForeground(appKey);
    }

    @Override
    @CallSuper
    public void syncLoadSwanApp(SwanAppLaunchInfo launchInfo, BundleLoadCallback listener) {
        // Only the activity check happens here. Subclasses do the loading and, per @CallSuper,
        // must call this.
        checkState();
    }

    @Override
    @CallSuper
    public void asyncLoadSwanApp(SwanAppLaunchInfo launchInfo, BundleLoadCallback listener) {
        checkState();
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        mAppBundlePath =  baseUrl;
    }

    @Override
    public void exit() {
        // The public exit always animates; onRequestedCollect uses exit(false).
        exit(true);
    }

    @Override
    public void showLoadingView() {
        final SwanAppActivity swanAppActivity = Swan.get().getSwanActivity();
        // The loading view is shown only when the activity exists and isn't finishing; otherwise
        // the call does nothing.
        if (swanAppActivity != null && !swanAppActivity.isFinishing()) {
            swanAppActivity.showLoadingView();
        }
    }

    @Override
    public void removeLoadingView() {
        final SwanAppActivity swanAppActivity = Swan.get().getSwanActivity();
        if (swanAppActivity != null && !swanAppActivity.isFinishing()) {
            swanAppActivity.removeLoadingView();
        }
    }

    @Override
    public void setActivityRef(SwanAppActivity activityRef) {
        mActivityRef = activityRef;
    }

    @Override
    public SwanAppActivity getActivity() {
        // Looked up in the Swan context on each call, so it can differ from the mActivityRef
        // stored by setActivityRef.
        return Swan.get().getSwanActivity();
    }

    @Override
    public void onRequestedCollect(int reason) {
        checkState();
        // The background-kill event is reported using mActivityRef before the exit is scheduled.
        // The exit then skips the slide-out animation.
        SwanActivityTaskManager.getInstance().notifyBackgroundKillEvent(mActivityRef);
        exit(false);
    }

    @Override
    @CallSuper
    public void doRelease() {
        mIsReleased = true;
        // The timeout is stopped before the policy is dropped, so a pending timeout is cancelled
        // rather than left running.
        if (mCollectionPolicy != null) {
            mCollectionPolicy.stopCollectionTimeOut();
            mCollectionPolicy = null;
        }

        SwanAppMessengerObservable.getInstance().release();
        releaseConsole();

        // When the idle-handler switch is on, the launch cache and the destroy trigger are not
        // cleared here.
        if (!SwanLaunchOpt.idleHandlerOptSwitch()) {
            SwanAppLaunchCache.getInstance().clear();
            SwanLaunchTriggerMgr.get().triggerDestroy();
        }
        // With thread dispatch on, only this app's JSON cache is released. Otherwise the whole
        // parser cache and the accredit node cache are reset.
        if (SwanLaunchOpt.launchThreadDispatchSwitch()) {
            SwanAppJsonBatchParser.get().releaseCache(Swan.get().getAppId());
        } else {
            SwanAppJsonBatchParser.get().releaseCache();
            SwanAppAccreditNode.resetCache();
        }
        SwanCookieManager.release(true);

        // Cleared last. The runnable in exit and the fragment getters check this field for null.
        mActivityRef = null;
    }

    private void releaseConsole() {
        // The button is removed from whatever ViewGroup holds it, and then the manager and the
        // provider are released.
        if (mConsoleButton != null) {
            ViewParent parent = mConsoleButton.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mConsoleButton);
            }
        }
        if (mConsoleManager != null) {
            mConsoleManager.releaseConsole();
        }
        ConsoleProvider.release();
    }

    @Override
    public String getBaseUrl() {
        return TextUtils.isEmpty(mAppBundlePath) ? "" : mAppBundlePath;
    }

    @Override
    public void preloadSwanAppRuntime(Intent intent) {
        SwanAppCoreRuntime.getInstance().preloadCoreRuntime(intent);
    }

    @Override
    public BaseGameConfigData getGameConfigData() {
        return mGameConfigData;
    }

    @Override
    public SwanAppConfigData getConfigData() {
        SwanContext swanContext = Swan.get();
        // Returns null when no app occupies the context. getFirstPageUrl and both window-config
        // lookups handle that case.
        if (swanContext.hasAppOccupied()) {
            return swanContext.getApp().getConfig();
        }
        return null;
    }

    @Override
    @DebugTrace
    public ISwanAppConsoleManager getConsoleManager() {
        ISwanAppConsoleManager consoleManager = ConsoleProvider.getConsoleManager();
        if (mActivityRef != null) {
            // Each call passes the activity root view to addToParent when an activity is held.
            consoleManager.addToParent((ViewGroup) mActivityRef.findViewById(R.id.ai_apps_activity_root));
        }
        return consoleManager;
    }

    @Override
    public String getFirstPageUrl() {
        SwanAppConfigData configData = getConfigData();
        // Gives an empty string, not null, when there is no config.
        return configData == null ? "" : configData.getFirstPageUrl();
    }

    @Override
    public String getLaunchUrl() {
        SwanApp swanApp = SwanApp.getOrNull();
        if (swanApp != null && swanApp.getLaunchInfo() != null) {
            // Reads config through SwanAppController's instance rather than this object. Returns
            // null when there is no app or no launch info.
            return SwanAppLaunchInfo.getPageInfo(swanApp.getLaunchInfo(),
                    SwanAppController.getInstance().getConfigData());
        }
        return null;
    }

    @Override
    @NonNull
    public WindowConfig getPageWindowConfig(String pagePath) {
        SwanAppConfigData configData = getConfigData();
        // A missing config yields WindowConfig's null object, keeping the @NonNull promise.
        if (configData == null) {
            if (DEBUG) {
                String msg = "#getPageWindowConfig " +
                        "mConfigData=null stack=" + Log.getStackTraceString(new Exception());
            }
            return WindowConfig.createNullObject();
        }
        // Resolved against the current base URL and the app-wide window config.
        return mPagesConfig.obtainWindowConfig(getBaseUrl(), pagePath, configData.mWindowConfig);
    }

    /**
     * 根据全局配置信息，获得最新的 WindowConfig 配置
     *
     * @param pagePath 页面路径
     * @return 页面最新的 WindowConfig 配置。不会返回null
     */
    @Override
    public WindowConfig obtainNewWindowConfig(String pagePath) {
        SwanAppConfigData configData = getConfigData();
        if (configData == null) {
            if (DEBUG) {
                String msg = "#obtainNewWindowConfig " +
                        "mConfigData=null stack=" + Log.getStackTraceString(new Exception());
            }
            return WindowConfig.createNullObject();
        }
        // Same inputs as getPageWindowConfig; only the PageConfigData method called differs.
        return mPagesConfig.obtainNewWindowConfig(getBaseUrl(), pagePath, configData.mWindowConfig);

    }

    @Override
    @Nullable
    public SwanApp getSwanApp() {
        // Uses SwanApp.get(), whereas most methods here use getOrNull(); the result is marked
        // nullable.
        return SwanApp.get();
    }

    @Override
    public SwanAppFragmentManager getSwanAppFragmentManager() {
        // Null before setActivityRef or after doRelease.
        if (mActivityRef == null) {
            return null;
        }
        return mActivityRef.getSwanAppFragmentManager();
    }

    @Override
    public SwanAppNARootViewManager getSwanAppNARootViewManager() {
        // A missing fragment manager or top fragment yields null.
        SwanAppFragmentManager fragmentManager = getSwanAppFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        SwanAppFragment fragment = fragmentManager.getTopSwanAppFragment();
        if (fragment == null) {
            return null;
        }
        return fragment.getSwanAppNARootViewManager();
    }

    @Override
    public ISwanAppWebViewManager getWebViewManager(String slaveId) {
        return SwanAppCoreRuntime.getInstance().getWebViewManager(slaveId);
    }

    @Override
    @NonNull
    public final ISwanFilePaths getSwanFilePaths() {
        final SwanApp app = SwanApp.getOrNull();
        // EmptyFilePaths keeps the result non-null when no app is loaded.
        if (app == null) {
            return new EmptyFilePaths();
        }
        return app.getSwanFilePaths();
    }

    @Override
    public View getBdWebViewBySlaveId(String slaveId) {
        // Walks manager, then web view wrapper, then current view, and returns null if any step is
        // missing.
        ISwanAppWebViewManager manager = getWebViewManager(slaveId);
        if (manager == null) {
            return null;
        }

        ISwanAppWebView webView = manager.getWebView();
        if (webView == null) {
            return null;
        }

        return webView.getCurrentWebView();
    }

    @Override
    public ISwanAppWebView getNgWebView() {
        // The top fragment's slave id is "" when no fragment exists, and the core runtime's answer
        // for that id decides the result.
        String slaveId = getSlaveWebViewId();
        ISwanAppWebViewManager manager = getWebViewManager(slaveId);
        return (manager == null) ? null : manager.getWebView();
    }

    @Override
    public void registerReceiver(Context context) {
        // Guards use after doRelease; checkState runs only while the policy is live.
        if (mCollectionPolicy == null) {
            return;
        }
        checkState();
        mCollectionPolicy.addScreenListener(context);
    }

    @Override
    public void unregisterReceiver(Context context) {
        if (mCollectionPolicy == null) {
            return;
        }
        mCollectionPolicy.removeScreenListener(context);
    }

    @Override
    public boolean isSupportDebug() {
        // checkState comes before the lookup, so debug builds throw when there is no activity.
        checkState();

        SwanApp swanApp = SwanApp.get();
        SwanAppLaunchInfo.Impl launchInfo = swanApp != null ? swanApp.getLaunchInfo() : null;
        if (launchInfo == null) {
            return false;
        }
        // && binds tighter than ||. A debug launch counts only in DEBUG builds, while trial and
        // dev packages count in any build.
        return DEBUG && launchInfo.isDebug() ||
                SwanAppApsUtils.isTrialPackage(launchInfo) ||
                SwanAppApsUtils.isDevPackage(launchInfo);
    }

    @Override
    public void handleNativeMessage(SwanAppNativeMessage message, boolean isEncode) {
        SwanAppPerformanceTrace.log("postMessage", "handleNativeMessage start.");
        // A null message returns after the start trace, so no end trace is logged.
        if (message == null) {
            return;
        }

        // Only the data and the encode flag are copied. The message's web view id becomes the
        // target key for sendJSMessage.
        SwanAppWebMessage webMessage = new SwanAppWebMessage();
        webMessage.mData = message.mData;
        webMessage.mNeedEncode = isEncode;
        if (DEBUG) {
            String msg = "handleNativeMessage data: " + message.mData + " ; needEncode = " + isEncode;
        }
        sendJSMessage(message.mWebViewId, webMessage);
        SwanAppPerformanceTrace.log("postMessage", "handleNativeMessage end.");
    }

    @Override
    public void checkAndStartCollectionTimeout() {
        // Both conditions are needed: isStartCollectionTimeOut decides whether to start, and a
        // released controller has no policy.
        if (isStartCollectionTimeOut() && mCollectionPolicy != null) {
            mCollectionPolicy.startCollectionTimeOut();
        }
    }

    @Override
    public void requestCollectionPolicyContinueFlag() {
        mNeedCountTimer = true;
    }

    @Override
    public void requestCollectionPolicyStopFlag() {
        mNeedCountTimer = false;
    }

    @NonNull
    @Override
    public Pair<Integer,Integer> getCurScreenSize() {
        // Width is always the display width. Height falls back to the display height when the
        // content view is missing, not laid out, or shorter. For example, with a display of 2000
        // and content laid out at 1900, 1900 < 2000 gives 2000 plus the notch height on API 28 and
        // above, else 2000. Content at 2100 is returned as is.
        Context context = AppRuntime.getAppContext();
        int displayScreenHeight = SwanAppUIUtils.getDisplayHeight(context);
        int contentScreenHeight = 0;
        if (Swan.get().getSwanActivity() != null) {
            Window mWindow = Swan.get().getSwanActivity().getWindow();
            if (mWindow != null) {
                ViewGroup contentView = (ViewGroup) mWindow.getDecorView().findViewById(android.R.id.content);
                // 確保contentView已经layout
                if (contentView != null && contentView.isLaidOut()) {
                    contentScreenHeight = contentView.getMeasuredHeight();
                }
            }
        }
        int screenWidth = SwanAppUIUtils.getDisplayWidth(context);
        if (contentScreenHeight < displayScreenHeight) {
            // The notch height is added only from Android P onwards.
            int height = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? displayScreenHeight + SwanAppRomUtils.getNotchHeight(context)
                    : displayScreenHeight;
            return new Pair<>(screenWidth, height);
        }
        return new Pair<>(screenWidth, contentScreenHeight);
    }

    @Override
    @NonNull
    public Pair<Integer, Integer> getCurWindowSize() {
        SwanAppFragment fragment = getTopSwanAppFragment();
        // (0, 0) marks the case where there is no fragment; getCurWindowSafeSize replaces those
        // zeros.
        if (fragment == null) {
            return new Pair<>(0, 0);
        }
        return fragment.getCurWindowSize();
    }

    @NonNull
    @Override
    public Pair<Integer, Integer> getCurWindowSafeSize() {
        Pair<Integer, Integer> windowSize = getCurWindowSize();
        int safeWidth = windowSize.first;
        int safeHeight = windowSize.second;
        // Each zero is replaced on its own. (0, 0) becomes the display width and the Swan window
        // height, while (1080, 0) keeps 1080 and replaces only the height.
        if (safeWidth == 0) {
            safeWidth = SwanAppUIUtils.getDisplayWidth(AppRuntime.getAppContext());
        }

        if (safeHeight == 0) {
            safeHeight = SwanAppUIUtils.getSwanAppWindowHeight(AppRuntime.getAppContext());
        }

        return new Pair<>(safeWidth, safeHeight);
    }

    @Override
    public String getSlaveWebViewId() {
        SwanAppFragment fragment = getTopSwanAppFragment();
        if (fragment != null) {
            return fragment.getSlaveWebViewId();
        }
        // Empty string rather than null when no fragment is on top.
        return "";
    }

    @Override
    public SwanAppFragment getTopSwanAppFragment() {
        SwanAppFragmentManager fragmentManager = getSwanAppFragmentManager();
        if (fragmentManager == null) {
            return null;
        }

        return fragmentManager.getTopSwanAppFragment();
    }

    @Override
    public void sendJSMessage(SwanAppBaseMessage message) {
        SwanAppCoreRuntime.getInstance().sendJSMessage(message);
    }

    @Override
    public void sendJSMessage(String key, SwanAppBaseMessage message) {
        // Both overloads forward to the core runtime. The keyed form targets one web view id, as
        // handleNativeMessage uses it.
        SwanAppCoreRuntime.getInstance().sendJSMessage(key, message);
    }

    @Override
    @NonNull
    public WindowConfig getPageWindowConfig(@Nullable String pagePath, SwanAppConfigData configData, String realBaseUrl) {
        // Falls back to the one-argument form, which uses getConfigData and getBaseUrl, when
        // either explicit input is missing; an empty realBaseUrl counts as missing.
        if (configData == null || TextUtils.isEmpty(realBaseUrl)) {
            return getPageWindowConfig(pagePath);
        }
        return mPagesConfig.obtainWindowConfig(realBaseUrl, pagePath, configData.mWindowConfig);
    }

    @Override
    public FullScreenFloatView initConsoleButton(Activity activity) {
        checkState();
        if (activity == null) {
            return null;
        }

        // Created once and reused, so later calls return the same view even for another activity.
        if (mConsoleButton == null) {
            ViewGroup mRootGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            // Added to the activity's content view and kept hidden until something makes it
            // visible.
            mConsoleButton = FullScreenFloatViewManager.addFloatView(activity, mRootGroup, 2);
            mConsoleButton.setFloatButtonText(activity.getString(R.string.aiapps_sconsole));
            mConsoleButton.setFloatImageBackground(R.drawable.aiapps_float_view_button_shape);
            mConsoleButton.setVisibility(View.GONE);
            mConsoleButton.setDragImageListener(new FullScreenFloatView.DragImageClickListener() {
                @Override
                public void onDrag() {

                }

                @Override
                public void onClick() {
                    // getConsoleManager attaches the console to the root view again before the
                    // toggle.
                    getConsoleManager().toggleConsoleVisibility();
                }
            });
        }
        return mConsoleButton;
    }

    @Override
    public SwanAppPropertyWindow initPropertyWindow(Activity activity) {
        checkState();
        if (activity == null) {
            return null;
        }

        if (mPropertyWindow == null) {
            ViewGroup rootView = activity.findViewById(R.id.ai_apps_activity_root);
            // Without the root view nothing is created and null is returned, so a later call can
            // try again.
            if (rootView != null) {
                mPropertyWindow = new SwanAppPropertyWindow(activity);
                // 默认不显示
                mPropertyWindow.setVisibility(View.GONE);
                rootView.addView(mPropertyWindow);
            }
        }
        return mPropertyWindow;
    }


    public void checkState() {
        // Throws only in DEBUG builds; release builds go on with a null activity. It tests
        // getActivity(), the activity from the Swan context.
        if (getActivity() == null && DEBUG) {
            throw new IllegalStateException("AiBaseController: This method should be called after setActivityRef");
        }
    }

    /**
     * 退出Fragment所属Activity
     * @param hasAnimation 是否需要动画
     */
    private void exit(final boolean hasAnimation) {
        // mActivityRef is checked again inside the runnable because doRelease may clear it before
        // the UI thread runs it. The task id is read before finish so the task manager can drop
        // that task afterwards.
        if (mActivityRef != null) {
            SwanAppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mActivityRef != null) {
                        final int taskId = mActivityRef.getTaskId();
                        mActivityRef.finish();
                        if (hasAnimation) {
                            mActivityRef.overridePendingTransition(0, R.anim.aiapps_slide_out_to_right_zadjustment_top);
                        }
                        SwanActivityTaskManager.getInstance().findAndRemoveTask(taskId);
                    }

                }
            });

        }
    }

    @Override
    public SwanCoreVersion getCoreVersion() {
        // These game-related getters return null here; they are not final, so subclasses can
        // override them.
        return null;
    }

    @Override
    public ISwanGameViewRoot getSwanGameAdViewManager() {
        return null;
    }

    @Override
    public ISwanGameViewRoot getSwanGameNAViewManager() {
        return null;
    }

    @Override
    public ISwanGameMenuControl getSwanGameMenuControl() {
        return null;
    }

}
