package com.baidu.ugc.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.ugc.bean.MusicData;

import java.util.List;

/**
 * Scheme util, Only support bdminivideo://utils/XXX scheme.
 *
 */
public class SchemeUtils {

    public static final String SCHEME = "bdminivideo";
    public static final String UGC_HOST = "utils";
    public static final String UGC_ACTION_MUSIC_DOWNLOAD = "downloadMusic";
    public static final String UGC_ACTION_SHOW_TOAST = "showtoast";

    public static boolean checkIsToastScheme(Context context, String scheme) {

        Uri data = null;
        try {
            data = Uri.parse(scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null) {
            return false;
        }

        if (!SCHEME.equals(data.getScheme())) {
            return false;
        }

        if (!UGC_HOST.equals(data.getHost())) {
            return false;
        }

        List<String> pathSegments = data.getPathSegments();
        if (pathSegments != null && !pathSegments.isEmpty()) {
            String tk = pathSegments.get(0);
            if (UGC_ACTION_SHOW_TOAST.equalsIgnoreCase(tk)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent carries the whole string again, query included, for whichever
                // activity handles it.
                intent.setData(Uri.parse(scheme));
                context.startActivity(intent);
                return true;
            }

        }

        return false;
    }

    /**
     * Applies the same scheme and host test as checkIsToastScheme but accepts only the
     * download-music action; data must be non-null.
     */
    private static boolean checkSchemeValid(Uri data) {

        if (!SCHEME.equals(data.getScheme())) {
            return false;
        }

        if (!UGC_HOST.equals(data.getHost())) {
            return false;
        }

        List<String> pathSegments = data.getPathSegments();
        if (pathSegments != null && !pathSegments.isEmpty()) {
            String tk = pathSegments.get(0);
            if (UGC_ACTION_MUSIC_DOWNLOAD.equalsIgnoreCase(tk)) {
                return true;
            }
        }

        return false;
    }

    public static MusicData parseMusicData(String scheme) {
        Uri data = null;
        try {
            data = Uri.parse(scheme);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null) {
            return null;
        }

        if (!checkSchemeValid(data)) {
            return null;
        }

        String queryResult = data.getQueryParameter("params");
        if (TextUtils.isEmpty(queryResult)) {
            return null;
        }

        return MusicData.parse(queryResult);
    }

}
