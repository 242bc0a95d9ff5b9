/*
 * TbLiveSdk is the public entry point a host app uses to drive the live-streaming SDK. Nearly
 * every method hands its arguments unchanged to LiveSdkDelegate, through either a static method on
 * that class or its shared instance. The class keeps no state of its own beyond its lazily created
 * singleton. A few methods do extra work first: openGuardianListPage copies a synced avatar URL
 * prefix into the core application, enterBuyTBean refreshes login state, and addCustomSchemePath
 * obtains the delegate instance before registering. Short overloads fill in null for the context
 * or channel arguments they omit.
 */
package com.baidu.tieba.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.ISdkInitCallback;
import com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder;
import com.baidu.live.tbadk.attention.IAttentionStatusCallBack;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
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
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;
import com.baidu.tieba.sdk.liveroom.SDKLiveActivityPageContext;
import com.baidu.tieba.sdk.login.LoginManager;

import org.json.JSONObject;

/**
 * Facade over LiveSdkDelegate: methods returning boolean or SDKLiveActivityPageContext pass the
 * delegate's result straight back, and the rest return nothing.
 */
public class TbLiveSdk {
    /**
     * Holds the single instance; it is assigned once inside getInstance and is never cleared in
     * this class.
     */
    private static TbLiveSdk mInstance;

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private TbLiveSdk() {
    }

    /**
     * Double-checked lazy creation. The first check skips the lock once the instance exists, and
     * the second check runs under the class lock. For example, if threads A and B both see null at
     * the first check, A takes the lock and creates the instance. B then takes the lock, finds it
     * non-null and returns A's object, so only one instance is built.
     */
    public static TbLiveSdk getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (TbLiveSdk.class) {
            if (mInstance == null) {
                mInstance = new TbLiveSdk();
            }
            return mInstance;
        }
    }

    /**
     * Static setter that calls a static method on the delegate, so it needs no TbLiveSdk instance.
     * setFileProviderAuthorities and setImageUploadQuality below work the same way.
     */
    public static void setOutPutFileRootPath(String outPutFileRootPath) {
        LiveSdkDelegate.setOutPutFileRootPath(outPutFileRootPath);
    }

    public static void setFileProviderAuthorities(String authorities) {
        LiveSdkDelegate.setFileProviderAuthorities(authorities);
    }

    public static void setImageUploadQuality(int imageQuality) {
        LiveSdkDelegate.setImageUploadQuality(imageQuality);
    }

    /**
     * Passes the Application to the delegate's shared instance, where the SDK's setup happens.
     */
    public void init(Application context) {
        LiveSdkDelegate.getInstance().init(context);
    }

    /**
     * Forwards the name and id for real-name verification, together with the context.
     */
    public void realAuthen(Context context, String name, String id) {
        LiveSdkDelegate.getInstance().realAuthen(context, name, id);
    }

    /**
     * Convenience overload: creates a live room with a null channelId and a null channelName.
     */
    public void createLiveRoom(Context context) {
        createLiveRoom(context, null, null);
    }

    public void createLiveRoom(Context context, String channelId, String channelName) {
        LiveSdkDelegate.getInstance().createLiveRoom(context, channelId, channelName);
    }

    public void openSdkWebView(Context context, String url) {
        LiveSdkDelegate.getInstance().openSdkWebView(context, url);
    }

    /**
     * Returns whatever the delegate reports for the scheme string; nothing is opened here.
     */
    public boolean checkScheme(String scheme) {
        return LiveSdkDelegate.getInstance().checkScheme(scheme);
    }

    /**
     * Context-free overload: forwards a null context, so the delegate must handle opening the
     * scheme without one.
     */
    public boolean openScheme(String scheme) {
        return openScheme(null, scheme);
    }

    public boolean openScheme(Context context, String scheme) {
        return LiveSdkDelegate.getInstance().openScheme(context, scheme);
    }

    /**
     * Callback variant without a context: passes null as the context along with the scheme and
     * callback.
     */
    public boolean openScheme(String scheme, SchemeCallback callback) {
        return LiveSdkDelegate.getInstance().openScheme(null, scheme, callback);
    }

    /**
     * Although the parameter is named activity, any Context is accepted and forwarded as is.
     */
    public boolean openScheme(Context activity, String scheme, SchemeCallback callback) {
        return LiveSdkDelegate.getInstance().openScheme(activity, scheme, callback);
    }

    /**
     * Static, like the path and quality setters, so a callback can be registered without a
     * TbLiveSdk instance.
     */
    public static void setSdkInitCallback(ISdkInitCallback initCallback) {
        LiveSdkDelegate.setSdkInitCallback(initCallback);
    }

    public void setImEnvDebug(boolean isDebug) {
        LiveSdkDelegate.getInstance().setImEnvDebug(isDebug);
    }

    public void setAppServer(Context context, int appServer) {
        LiveSdkDelegate.getInstance().setAppServer(context, appServer);
    }

    public void notifyAccountChange() {
        LiveSdkDelegate.getInstance().notifyAccountChange();
    }

    /**
     * Unlike the static setters above, this static method goes through
     * LiveSdkDelegate.getInstance(), so calling it obtains the delegate's shared instance.
     * setPackageName does the same.
     */
    public static void setAppId(String appId) {
        LiveSdkDelegate.getInstance().setAppId(appId);
    }

    public static void setPackageName(String packageName) {
        LiveSdkDelegate.getInstance().setPackageName(packageName);
    }

    /**
     * Forwards IM setup values unchanged: the app id as a long, the header id as an int, and the
     * imei string.
     */
    public void initIM(Context context, long appId, int headerId, String imei) {
        LiveSdkDelegate.getInstance().initIM(context, appId, headerId, imei);
    }

    public void setSubappName(String subappName) {
        LiveSdkDelegate.getInstance().setSubappName(subappName);
    }

    public void setSubappVersionName(String subappVersionName) {
        LiveSdkDelegate.getInstance().setSubappVersionName(subappVersionName);
    }

    public void setSubappVersionCode(int subappVersionCode) {
        LiveSdkDelegate.getInstance().setSubappVersionCode(subappVersionCode);
    }

    /**
     * From here, each setter registers a host-provided callback or builder by passing the argument
     * unchanged to the delegate instance; any null handling happens there.
     */
    public void setAccountCallback(AccountCallback callback) {
        LiveSdkDelegate.getInstance().setAccountCallback(callback);
    }

    public void setWebBrowserCallback(WebBrowserCallback callback) {
        LiveSdkDelegate.getInstance().setWebBrowserCallback(callback);
    }

    public void setNetWorkBuilder(INetWorkBuilder builder) {
        LiveSdkDelegate.getInstance().setNetWorkBuilder(builder);
    }

    public void setImageLoaderBuilder(IImageLoaderBuilder builder) {
        LiveSdkDelegate.getInstance().setImageLoaderBuilder(builder);
    }

    public void setCustomProtocol(String protocol) {
        LiveSdkDelegate.getInstance().setCustomProtocol(protocol);
    }

    public void setLocationBuilder(ILocationBuilder builder) {
        LiveSdkDelegate.getInstance().setLocationBuilder(builder);
    }

    public void setLivePlayerBuilder(ILivePlayerBuilder builder) {
        LiveSdkDelegate.getInstance().setLivePlayerBuilder(builder);
    }

    public void setLivePageBuilder(ILivePageControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setLivePageBuilder(builder);
    }

    public void setMasterEndControllerBuilder(IMasterEndViewControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setMasterEndControllerBuilder(builder);
    }

    public void setStickerPanelBuilder(ILiveStickerControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setStickerPanelBuilder(builder);
    }

    public void setBeautyPanelBuilder(IBeautyPanelBuilder builder) {
        LiveSdkDelegate.getInstance().setBeautyPanelBuilder(builder);
    }

    public void setMasterMiddleWareControllerBuilder(IMasterMiddleWareControllerBuilder builder) {
        LiveSdkDelegate.getInstance().setMasterMiddleWareControllerBuilder(builder);
    }

    public void setShareCallBack(SocialShareCallBack shareCallBack) {
        LiveSdkDelegate.getInstance().setShareCallBack(shareCallBack);
    }

    public void setAttentionStatusChangedFromSDKCallBack(IAttentionStatusCallBack attentionStatusCallBack) {
        LiveSdkDelegate.getInstance().setAttentionStatusChangedFromSDKCallBack(attentionStatusCallBack);
    }

    public void setBdLikeZanBuilder(IAlaBdZanBuilder builder) {
        LiveSdkDelegate.getInstance().setBdLikeZanBuilder(builder);
    }

    public void setBdStaticsBuilder(IAlaBdStaticsBuilder builder) {
        LiveSdkDelegate.getInstance().setBdStaticsBuilder(builder);
    }

    /**
     * Unlike the set methods, this one is keyed by PayChannelType, so a builder is supplied per
     * channel type.
     */
    public void addPayChannelBuilder(PayChannelType channelType, IPayChannelBuilder builder) {
        LiveSdkDelegate.getInstance().addPayChannelBuilder(channelType, builder);
    }

    public void setAudienceLiveStateSchedulerBuilder(IAudienceLiveStateSchedulerBuilder audienceLiveStateSchedulerBuilder) {
        LiveSdkDelegate.getInstance().setAudienceLiveStateSchedulerBuilder(audienceLiveStateSchedulerBuilder);
    }

    public void setLoadLibraryCallback(ILoadLibraryCallback loadLibraryCallback) {
        LiveSdkDelegate.getInstance().setLoadLibraryCallback(loadLibraryCallback);
    }

    public void notifyAttentionStatusChangedFromHost(String userId, int hasConcern) {
        LiveSdkDelegate.getInstance().notifyAttentionStatusChangedFromHost(userId, hasConcern);
    }

    /**
     * serCurrentTnConfig and setTnConfig forward the same string type to two different delegate
     * methods; they are not aliases of each other.
     */
    public void serCurrentTnConfig(String tnConfigStr) {
        LiveSdkDelegate.getInstance().serCurrentTnConfig(tnConfigStr);
    }

    public void setTnConfig(String tnConfigStr) {
        LiveSdkDelegate.getInstance().setTnConfig(tnConfigStr);
    }

    /**
     * No arguments: the delegate performs the config sync itself.
     */
    public void syncConfig() {
        LiveSdkDelegate.getInstance().syncConfig();
    }

    public void setPlayerInitController(IPlayerInitController playerInitController) {
        LiveSdkDelegate.getInstance().setPlayerInitController(playerInitController);
    }

    /**
     * Hands the delegate a resource path from the host together with the context.
     */
    public void dispatchHostRes(Context context, String resPath) {
        LiveSdkDelegate.getInstance().dispatchHostRes(context, resPath);
    }

    public void setupExceptionHandler() {
        LiveSdkDelegate.getInstance().setupExceptionHandler();
    }

    public void setExtraJumpBuilder(IExtraJumpBuilder extraJumpBuilder) {
        LiveSdkDelegate.getInstance().setExtraJumpBuilder(extraJumpBuilder);
    }

    public void setExtraParamsBuilder(IExtraParamsBuilder extraParamsBuilder) {
        LiveSdkDelegate.getInstance().setExtraParamsBuilder(extraParamsBuilder);
    }

    public void setGuideTabBuilder(IGuideTabBuilder tabBuilder) {
        LiveSdkDelegate.getInstance().setGuideTabBuilder(tabBuilder);
    }

    public void setResourceAdapter(IResourceAdapter resourceAdapter) {
        LiveSdkDelegate.getInstance().setResourceAdapter(resourceAdapter);
    }

    public void setCustomToast(ICustomToast customToast) {
        LiveSdkDelegate.getInstance().setCustomToast(customToast);
    }

    public void setLiveRoomLifecycleCallBack(LiveRoomLifecycleCallBack liveRoomLifecycleCallBack) {
        LiveSdkDelegate.getInstance().setLiveRoomLifecycleCallBack(liveRoomLifecycleCallBack);
    }

    public void setOpenLiveRoomCallBack(OpenLiveRoomCallBack openLiveRoomCallBack) {
        LiveSdkDelegate.getInstance().setOpenLiveRoomCallBack(openLiveRoomCallBack);
    }

    public void setFinishLiveListener(IFinishLiveListener finishLiveListener) {
        LiveSdkDelegate.getInstance().setFinishLiveListener(finishLiveListener);
    }

    public void setEditUserInfoCallback(ISdkEditUserInfoCallback callback) {
        LiveSdkDelegate.getInstance().setEditUserInfoCallback(callback);
    }

    public void setBeautyCallback(BeautyCallBack beautyCallback) {
        LiveSdkDelegate.getInstance().setBeautyCallback(beautyCallback);
    }

    /**
     * Forwards the request id and source code unchanged to the page opener.
     */
    public void openLiveExpPage(Context context, long requestId, int source) {
        LiveSdkDelegate.getInstance().openLiveExpPage(context, requestId, source);
    }

    public void prepareLiveRoom() {
        LiveSdkDelegate.getInstance().prepareLiveRoom();
    }

    /**
     * The result of the unclosed-live check reaches the caller only through the callback; this
     * method returns nothing.
     */
    public void checkUnclosedLive(CheckUnclosedLiveCallback callback) {
        LiveSdkDelegate.getInstance().checkUnclosedLive(callback);
    }

    /**
     * enterUncloseLive and cancelUncloseLive both take the AlaLivePersonData describing the live;
     * entering also needs an Activity.
     */
    public void enterUncloseLive(Activity activity, AlaLivePersonData liveData) {
        LiveSdkDelegate.getInstance().enterUncloseLive(activity, liveData);
    }

    public void cancelUncloseLive(AlaLivePersonData liveData) {
        LiveSdkDelegate.getInstance().cancelUncloseLive(liveData);
    }

    /**
     * Reports a completed share by its numeric image info id.
     */
    public void notifyShareSuccess(long imageInfoId) {
        LiveSdkDelegate.getInstance().notifyShareSuccess(imageInfoId);
    }

    /**
     * Note the parameter order: callers pass liveId before anchorId, but the delegate call below
     * receives anchorId first and liveId second.
     */
    public void openGuardianListPage(Context context, String liveId, String anchorId) {
        // When no synced settings data is present, the prefix is not touched, and the core
        // application keeps whatever value it already held.
        if (AlaSyncSettings.getInstance().mSyncData != null) {
            // Copies the big header photo URL prefix from the synced settings so the value is set
            // on the core application before the guardian list page is opened.
            TbadkCoreApplication.getInst().setBigHeaderPhotoUrlPrefix(AlaSyncSettings.getInstance().mSyncData.mBigHeaderPhotoUrlPrefix);
        }
        LiveSdkDelegate.getInstance().openGuardianListPage(context, anchorId, liveId);
    }

    public void openMylive(Context context) {
        LiveSdkDelegate.getInstance().openMylive(context);
    }

    /**
     * The three enterLiveRoom methods differ only in how the room is identified: a numeric live
     * id, a room id string, or a user name. The orientation flag, source string and ext JSON
     * object are forwarded unchanged.
     */
    public void enterLiveRoomByLiveId(Context context, long liveId, boolean isVertical, String haosSource, JSONObject ext) {
        LiveSdkDelegate.getInstance().enterLiveRoomByLiveId(context, liveId, isVertical, haosSource, ext);
    }

    public void enterLiveRoomByRoomId(Context context, String roomId, boolean isVertical, String haosSource, JSONObject ext) {
        LiveSdkDelegate.getInstance().enterLiveRoomByRoomId(context, roomId, isVertical, haosSource, ext);
    }

    public void enterLiveRoomByUserName(Context context, String userName, boolean isVertical, String haosSource, JSONObject ext) {
        LiveSdkDelegate.getInstance().enterLiveRoomByUserName(context, userName, isVertical, haosSource, ext);
    }

    /**
     * Two steps in a fixed order: the login manager is told the account changed before the buy
     * page is entered, so that step runs ahead of the purchase flow.
     */
    public void enterBuyTBean(String isAnchor) {
        LoginManager.getInst().onReceiveAccountChanged();
        LiveSdkDelegate.getInstance().enterBuyTBean(isAnchor);
    }

    /**
     * Static registration that takes the ILiveScheme implementation class, not an instance, for
     * the given path.
     */
    public static void addCustomSchemePath(String schemePath, Class<? extends ILiveScheme> clazz) {
        // Make sure the delegate exists before registering the path
        LiveSdkDelegate.getInstance();
        // Registration itself is a static call; the getInstance result just above is discarded and
        // is used only for its effect of obtaining the delegate.
        LiveSdkDelegate.addCustomSchemePath(schemePath, clazz);
    }

    public void openPatrons(Context context, String anchorId) {
        LiveSdkDelegate.getInstance().openPatrons(context, anchorId);
    }

    public void openPatronage(Context context) {
        LiveSdkDelegate.getInstance().openPatronage(context);
    }

    /**
     * Passes the fans count along with the user id, so the caller supplies the count instead of it
     * being looked up here.
     */
    public void openFansListPage(Context context, String userId, int fansCount) {
        LiveSdkDelegate.getInstance().openFansListPage(context, userId, fansCount);
    }

    /**
     * Needs an MAActivity rather than a plain Context; the page context is built by the delegate
     * and returned as is.
     */
    public SDKLiveActivityPageContext getLiveRoomContext(MAActivity activity) {
        return LiveSdkDelegate.getInstance().getLiveRoomContext(activity);
    }

    public void openForbiddenListPage(Context context, String roomId) {
        LiveSdkDelegate.getInstance().openForbiddenListPage(context);
    }

    public void openAdminListPage(Context context, String title) {
        LiveSdkDelegate.getInstance().openAdminListPage(context);
    }
}
