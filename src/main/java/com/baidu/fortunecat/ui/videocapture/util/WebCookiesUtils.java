/*
 * Writes two identifier cookies into the WebView cookie store so web pages can read them. Each
 * setter builds a "NAME=value;domain=...;path=/" string, sets it for the domain in that string,
 * syncs, and reports success as a boolean, returning false on a missing context, an empty value or
 * any throwable.
 */
package com.baidu.fortunecat.ui.videocapture.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.baidu.sofire.ac.FH;
import com.baidu.util.Base64Encoder;

import common.cookie.CookiesManager;
import common.network.HttpCommonParams;

/**
 * 用来给webView设置webCUID和webZID
 */
public class WebCookiesUtils {

    private static String getCookieCUIDValue(String cuid) {
        StringBuilder builder = new StringBuilder(64);
        builder.append("BAIDUCUID=");
        builder.append(cuid);
        builder.append(";domain=.baidu.com;path=/");
        return builder.toString();
    }

    private static String getCookieZidValue(String zid) {
        StringBuilder builder = new StringBuilder(512);
        builder.append("BAIDUZID=");
        builder.append(zid);
        builder.append(";domain=.baidu.com;path=/");
        return builder.toString();
    }

    public static boolean setWebCUID(Context context) {
        String cuid = HttpCommonParams.deviceCuid();

        if (context == null || TextUtils.isEmpty(cuid)) {
            return false;
        }


        try {
            // The identifier is encoded with Base64Encoder.b64Encode before it goes into the
            // cookie; the ZID path writes its value unencoded.
            cuid = new String(Base64Encoder.b64Encode(cuid.getBytes()));
            String cookieCUIDStr = getCookieCUIDValue(cuid);

            // CookieSyncManager.getInstance throws IllegalStateException unless createInstance ran
            // first, so this order must stay.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(".baidu.com", cookieCUIDStr);
            CookieSyncManager.getInstance().sync();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean setWebZid(Context context) {

        String zid = FH.gz(context);

        if (context == null || TextUtils.isEmpty(zid)) {
            return false;
        }

        try {
            String cookieZidStr = getCookieZidValue(zid);

            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(".baidu.com", cookieZidStr);
            CookieSyncManager.getInstance().sync();

            // The ZID is also handed to CookiesManager, only after the cookie write succeeded.
            CookiesManager.setBdZid(zid);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

}
