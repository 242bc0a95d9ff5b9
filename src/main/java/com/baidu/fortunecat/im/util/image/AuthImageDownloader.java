package com.baidu.fortunecat.im.util.image;

import android.content.Context;
import android.net.Uri;

import com.baidu.fortunecat.utils.BaseUrlUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sumeru.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The image loader's downloader for pictures that need the signed-in user (chat pictures): web
 * requests to the service's own host carry the user's BDUSS cookie while someone is signed in.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccount account = manager.isLogin() ? manager.getSession() : null;
        String serviceHost = Uri.parse(BaseUrlUtils.Companion.getMInstance().getUrl()).getHost();
        if (account != null && account.bduss != null && connection.getURL().getHost().equalsIgnoreCase(serviceHost)) {
            connection.setRequestProperty("Cookie", "BDUSS=" + account.bduss);
        }
        return connection;
    }
}
