// Stand-in for the live SDK's engine behind TbLiveSdk (com.baidu.tieba.sdk.internal.LiveSdkDelegate):
// keeps what the host hands in (builders, callbacks, app data). Its pages are the host's live page
// (HostLivePageActivity), which a request to create a room opens, and the audience page
// (AudienceLivePageActivity), which a request to enter a live by its id opens and which pages on through the host's
// live page builder (rooms by room id or
// user name are only recorded): a request to create or enter a room asks the host to log in first when nobody is signed in,
// web pages go to the host's browser, custom scheme paths are matched as registered, and the
// recharge page answers nothing (unpaid).
package com.baidu.tieba.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderBuilder;
import com.baidu.live.adp.lib.network.http.interfaces.INetWorkBuilder;
import com.baidu.live.adp.widget.ICustomToast;
import com.baidu.live.channelguide.IGuideTabBuilder;
import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.liveroom.livepage.ILivePageControllerBuilder;
import com.baidu.live.liveroom.middleware.IMasterMiddleWareControllerBuilder;
import com.baidu.live.liveroom.middleware.ar.IBeautyPanelBuilder;
import com.baidu.live.liveroom.middleware.ar.ILiveStickerControllerBuilder;
import com.baidu.live.liveroom.middleware.masterend.IMasterEndViewControllerBuilder;
import com.baidu.live.liveroom.player.ILivePlayerBuilder;
import com.baidu.live.liveroom.scheduler.IAudienceLiveStateSchedulerBuilder;
import com.baidu.live.master.CheckUnclosedLiveCallback;
import com.baidu.live.player.IPlayerInitController;
import com.baidu.live.rename.ISdkEditUserInfoCallback;
import com.baidu.live.tbadk.ISdkInitCallback;
import com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder;
import com.baidu.live.tbadk.attention.IAttentionStatusCallBack;
import com.baidu.live.tbadk.extrajump.interfaces.IExtraJumpBuilder;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder;
import com.baidu.live.tbadk.live.finish.IFinishLiveListener;
import com.baidu.live.tbadk.load.library.ILoadLibraryCallback;
import com.baidu.live.tbadk.location.interfaces.ILocationBuilder;
import com.baidu.live.tbadk.pay.channel.interfaces.IPayChannelBuilder;
import com.baidu.live.tbadk.pay.channel.interfaces.PayChannelType;
import com.baidu.live.tbadk.scheme.ILiveScheme;
import com.baidu.live.tbadk.scheme.SchemeCallback;
import com.baidu.live.tbadk.share.single.interfaces.IShareChannelBuild;
import com.baidu.live.tbadk.statics.IAlaBdStaticsBuilder;
import com.baidu.live.tbadk.util.IResourceAdapter;
import com.baidu.megapp.ma.MAActivity;
import com.baidu.tieba.sdk.callback.AccountCallback;
import com.baidu.tieba.sdk.callback.BeautyCallBack;
import com.baidu.tieba.sdk.callback.LiveRoomLifecycleCallBack;
import com.baidu.tieba.sdk.callback.OpenLiveRoomCallBack;
import com.baidu.tieba.sdk.callback.SocialShareCallBack;
import com.baidu.tieba.sdk.callback.WebBrowserCallback;
import com.baidu.tieba.sdk.liveroom.SDKLiveActivityPageContext;
import com.baidu.tieba.sdk.login.LoginManager;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public final class LiveSdkDelegate {
    private static final LiveSdkDelegate INSTANCE = new LiveSdkDelegate();
    private static final Map<String, Class<? extends ILiveScheme>> CUSTOM_SCHEMES = new HashMap<>();

    private Application mApplication;
    private String mLastRequest;
    private AccountCallback mAccountCallback;
    private BeautyCallBack mBeautyCallback;
    private IAlaBdStaticsBuilder mBdStaticsBuilder;
    private IAlaBdZanBuilder mBdLikeZanBuilder;
    private IAttentionStatusCallBack mAttentionStatusChangedFromSDKCallBack;
    private IAudienceLiveStateSchedulerBuilder mAudienceLiveStateSchedulerBuilder;
    private IBeautyPanelBuilder mBeautyPanelBuilder;
    private ICustomToast mCustomToast;
    private IExtraJumpBuilder mExtraJumpBuilder;
    private IExtraParamsBuilder mExtraParamsBuilder;
    private IFinishLiveListener mFinishLiveListener;
    private IGuideTabBuilder mGuideTabBuilder;
    private IImageLoaderBuilder mImageLoaderBuilder;
    private ILivePageControllerBuilder mLivePageBuilder;
    private ILivePlayerBuilder mLivePlayerBuilder;
    private ILiveStickerControllerBuilder mStickerPanelBuilder;
    private ILoadLibraryCallback mLoadLibraryCallback;
    private ILocationBuilder mLocationBuilder;
    private IMasterEndViewControllerBuilder mMasterEndControllerBuilder;
    private IMasterMiddleWareControllerBuilder mMasterMiddleWareControllerBuilder;
    private INetWorkBuilder mNetWorkBuilder;
    private IPlayerInitController mPlayerInitController;
    private IResourceAdapter mResourceAdapter;
    private ISdkEditUserInfoCallback mEditUserInfoCallback;
    private LiveRoomLifecycleCallBack mLiveRoomLifecycleCallBack;
    private OpenLiveRoomCallBack mOpenLiveRoomCallBack;
    private SocialShareCallBack mShareCallBack;
    private String mAppId;
    private String mCustomProtocol;
    private String mPackageName;
    private String mSubappName;
    private String mSubappVersionName;
    private String mTnConfig;
    private WebBrowserCallback mWebBrowserCallback;
    private boolean mImEnvDebug;
    private int mSubappVersionCode;
    private static ISdkInitCallback sSdkInitCallback;
    private static String sFileProviderAuthorities;
    private static String sOutPutFileRootPath;
    private static int sImageUploadQuality;

    public static LiveSdkDelegate getInstance() {
        return INSTANCE;
    }

    /** Asks the host to show its login. */
    public void startLogin() {
        if (mAccountCallback != null) {
            mAccountCallback.startLogin();
        }
    }

    /** True (and the host is asked to log in) when nobody is signed in. */
    private boolean needLogin() {
        if (mAccountCallback != null && mAccountCallback.getAccountInfo() == null) {
            mAccountCallback.startLogin();
            return true;
        }
        return false;
    }

    private static boolean matchesCustomScheme(String scheme) {
        if (scheme == null) {
            return false;
        }
        for (String path : CUSTOM_SCHEMES.keySet()) {
            if (scheme.contains(path)) {
                return true;
            }
        }
        return false;
    }

    public static void addCustomSchemePath(String schemePath, Class<? extends ILiveScheme> clazz) {
        if (schemePath != null && clazz != null) {
            CUSTOM_SCHEMES.put(schemePath, clazz);
        }
    }

    public static void setFileProviderAuthorities(String authorities) {
        sFileProviderAuthorities = authorities;
    }

    public static void setImageUploadQuality(int imageQuality) {
        sImageUploadQuality = imageQuality;
    }

    public static void setOutPutFileRootPath(String outPutFileRootPath) {
        sOutPutFileRootPath = outPutFileRootPath;
    }

    public static void setSdkInitCallback(ISdkInitCallback initCallback) {
        sSdkInitCallback = initCallback;
    }

    public SDKLiveActivityPageContext getLiveRoomContext(MAActivity activity) {
        return null;
    }

    public boolean checkScheme(String scheme) {
        return matchesCustomScheme(scheme);
    }

    public boolean openScheme(Context activity, String scheme, SchemeCallback callback) {
        return matchesCustomScheme(scheme);
    }

    public boolean openScheme(Context context, String scheme) {
        return matchesCustomScheme(scheme);
    }

    public void addPayChannelBuilder(PayChannelType channelType, IPayChannelBuilder builder) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void cancelUncloseLive(AlaLivePersonData liveData) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void checkUnclosedLive(CheckUnclosedLiveCallback callback) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void createLiveRoom(Context context, String channelId, String channelName) {
        if (needLogin()) {
            return;
        }
        mLastRequest = "create:" + channelId;
        Intent page = new Intent(context, HostLivePageActivity.class);
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
    }

    public void dispatchHostRes(Context context, String resPath) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void enterBuyTBean(String isAnchor) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void enterLiveRoomByLiveId(Context context, long liveId, boolean isVertical, String haosSource, JSONObject ext) {
        if (needLogin()) {
            return;
        }
        mLastRequest = "live:" + liveId;
        Intent page = new Intent(context, AudienceLivePageActivity.class).putExtra(AudienceLivePageActivity.EXTRA_LIVE_ID, liveId);
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
    }

    public void enterLiveRoomByRoomId(Context context, String roomId, boolean isVertical, String haosSource, JSONObject ext) {
        if (needLogin()) {
            return;
        }
        mLastRequest = "room:" + roomId;
    }

    public void enterLiveRoomByUserName(Context context, String userName, boolean isVertical, String haosSource, JSONObject ext) {
        if (needLogin()) {
            return;
        }
        mLastRequest = "user:" + userName;
    }

    public void enterUncloseLive(Activity activity, AlaLivePersonData liveData) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void initIM(Context context, long appId, int headerId, String imei) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void init(Application context) {
        mApplication = context;
    }

    public void notifyAccountChange() {
        LoginManager.getInst().onReceiveAccountChanged();
    }

    public void notifyAttentionStatusChangedFromHost(String userId, int hasConcern) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void notifyShareSuccess(long imageInfoId) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openAdminListPage(Context context) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openFansListPage(Context context, String userId, int fansCount) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openForbiddenListPage(Context context) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openGuardianListPage(Context context, String anchorId, String liveId) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openLiveExpPage(Context context, long requestId, int source) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openMylive(Context context) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openPatronage(Context context) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openPatrons(Context context, String anchorId) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void openSdkWebView(Context context, String url) {
        if (mWebBrowserCallback != null && url != null && !url.isEmpty()) {
            mWebBrowserCallback.openWeb(url);
        }
    }

    public void prepareLiveRoom() {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void realAuthen(Context context, String name, String id) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void serCurrentTnConfig(String tnConfigStr) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void setAccountCallback(AccountCallback callback) {
        mAccountCallback = callback;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppServer(Context context, int appServer) {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void setAttentionStatusChangedFromSDKCallBack(IAttentionStatusCallBack attentionStatusCallBack) {
        mAttentionStatusChangedFromSDKCallBack = attentionStatusCallBack;
    }

    public void setAudienceLiveStateSchedulerBuilder(IAudienceLiveStateSchedulerBuilder audienceLiveStateSchedulerBuilder) {
        mAudienceLiveStateSchedulerBuilder = audienceLiveStateSchedulerBuilder;
    }

    public void setBdLikeZanBuilder(IAlaBdZanBuilder builder) {
        mBdLikeZanBuilder = builder;
    }

    public void setBdStaticsBuilder(IAlaBdStaticsBuilder builder) {
        mBdStaticsBuilder = builder;
    }

    public void setBeautyCallback(BeautyCallBack beautyCallback) {
        mBeautyCallback = beautyCallback;
    }

    public void setBeautyPanelBuilder(IBeautyPanelBuilder builder) {
        mBeautyPanelBuilder = builder;
    }

    public void setCustomProtocol(String protocol) {
        mCustomProtocol = protocol;
    }

    public void setCustomToast(ICustomToast customToast) {
        mCustomToast = customToast;
    }

    public void setEditUserInfoCallback(ISdkEditUserInfoCallback callback) {
        mEditUserInfoCallback = callback;
    }

    public void setExtraJumpBuilder(IExtraJumpBuilder extraJumpBuilder) {
        mExtraJumpBuilder = extraJumpBuilder;
    }

    public void setExtraParamsBuilder(IExtraParamsBuilder extraParamsBuilder) {
        mExtraParamsBuilder = extraParamsBuilder;
    }

    public void setFinishLiveListener(IFinishLiveListener finishLiveListener) {
        mFinishLiveListener = finishLiveListener;
    }

    public void setGuideTabBuilder(IGuideTabBuilder tabBuilder) {
        mGuideTabBuilder = tabBuilder;
    }

    public void setImEnvDebug(boolean isDebug) {
        mImEnvDebug = isDebug;
    }

    public void setImageLoaderBuilder(IImageLoaderBuilder builder) {
        mImageLoaderBuilder = builder;
    }

    public void setLivePageBuilder(ILivePageControllerBuilder builder) {
        mLivePageBuilder = builder;
    }

    public void setLivePlayerBuilder(ILivePlayerBuilder builder) {
        mLivePlayerBuilder = builder;
    }

    public void setLiveRoomLifecycleCallBack(LiveRoomLifecycleCallBack liveRoomLifecycleCallBack) {
        mLiveRoomLifecycleCallBack = liveRoomLifecycleCallBack;
    }

    public void setLoadLibraryCallback(ILoadLibraryCallback loadLibraryCallback) {
        mLoadLibraryCallback = loadLibraryCallback;
    }

    public void setLocationBuilder(ILocationBuilder builder) {
        mLocationBuilder = builder;
    }

    IAudienceLiveStateSchedulerBuilder getAudienceLiveStateSchedulerBuilder() {
        return mAudienceLiveStateSchedulerBuilder;
    }

    ILivePageControllerBuilder getLivePageBuilder() {
        return mLivePageBuilder;
    }

    IMasterEndViewControllerBuilder getMasterEndControllerBuilder() {
        return mMasterEndControllerBuilder;
    }

    IMasterMiddleWareControllerBuilder getMasterMiddleWareControllerBuilder() {
        return mMasterMiddleWareControllerBuilder;
    }

    public INetWorkBuilder getNetWorkBuilder() {
        return mNetWorkBuilder;
    }

    public void setMasterEndControllerBuilder(IMasterEndViewControllerBuilder builder) {
        mMasterEndControllerBuilder = builder;
    }

    public void setMasterMiddleWareControllerBuilder(IMasterMiddleWareControllerBuilder builder) {
        mMasterMiddleWareControllerBuilder = builder;
    }

    public void setNetWorkBuilder(INetWorkBuilder builder) {
        mNetWorkBuilder = builder;
    }

    public void setOpenLiveRoomCallBack(OpenLiveRoomCallBack openLiveRoomCallBack) {
        mOpenLiveRoomCallBack = openLiveRoomCallBack;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public void setPlayerInitController(IPlayerInitController playerInitController) {
        mPlayerInitController = playerInitController;
    }

    public void setResourceAdapter(IResourceAdapter resourceAdapter) {
        mResourceAdapter = resourceAdapter;
    }

    public void setShareCallBack(SocialShareCallBack shareCallBack) {
        mShareCallBack = shareCallBack;
    }

    public void setStickerPanelBuilder(ILiveStickerControllerBuilder builder) {
        mStickerPanelBuilder = builder;
    }

    public void setSubappName(String subappName) {
        mSubappName = subappName;
    }

    public void setSubappVersionCode(int subappVersionCode) {
        mSubappVersionCode = subappVersionCode;
    }

    public void setSubappVersionName(String subappVersionName) {
        mSubappVersionName = subappVersionName;
    }

    public void setTnConfig(String tnConfigStr) {
        mTnConfig = tnConfigStr;
    }

    public void setWebBrowserCallback(WebBrowserCallback callback) {
        mWebBrowserCallback = callback;
    }

    public void setupExceptionHandler() {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }

    public void syncConfig() {
        // A page of the live SDK that this stand-in does not have: nothing opens.
    }
}
