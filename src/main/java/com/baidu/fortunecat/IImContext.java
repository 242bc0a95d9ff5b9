/*
 * Declares the app-level services the IM code relies on: app and account identity, login and
 * network state, navigation into screens, toasts, a debug flag and image loading into NetImgView.
 * Code reaches the implementation through ImRuntime.getImContext.
 */
package com.baidu.fortunecat;

import android.content.Context;

import com.baidu.fortunecat.core.net.NetImgView;
import com.baidu.sumeru.universalimageloader.core.DisplayImageOptions;

/**
 * app级接口集合，由app实现类进行具体实现
 *
 **/
public interface IImContext {

    String getAppVersionName();

    String getAppPkgName();

    String getPassPortrait();

    String getPassUid();

    String getPassUsername();

    String getPassBduss();

    String getCuid();

    boolean isLogin();

    void setAppStartType();

    void startMainActivity(Context context);

    boolean isNetworkConnected();

    Context getAppContext();

    void showToast(Context context, int id);

    void startImDeptch(Context context, String uid, boolean showInput, String trail);

    boolean isDebug();

    /**
     * The result comes back through the callback, not a return value, so callers read it inside
     * onBusinessInfo.
     */
    void getBusinessInfo(long uid, IBusinessInfoCallback businessInfoCallback);

    void startDeptch(Context context, int type, String tiezi);

    void displayCircleImage(NetImgView imageView, String url);

    void displayImage(NetImgView imageView, String url);

    void displayRoundImage(NetImgView imageView, String url, Float tl, Float tr, Float br, Float bl);

    DisplayImageOptions getImageOptions4Image();
}
