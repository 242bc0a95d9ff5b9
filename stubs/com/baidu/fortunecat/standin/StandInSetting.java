/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): points the app at a running
 * stand-in the app's own way, by saving a DebugInfo through BaseUrlUtils.setDebugInfo (kept under
 * key_debug_url_info and read back by BaseUrlUtils.init), and the live SDK's hosts (LiveUrlConfigKt.HOST_URL,
 * TbConfig.SERVER_ADDRESS).
 * For the start command and the tests.
 */
package com.baidu.fortunecat.standin;

import com.baidu.fortunecat.utils.BaseUrlUtils;
import com.baidu.fortunecat.utils.DebugInfo;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.searchbox.live.data.LiveUrlConfigKt;

import java.io.IOException;

import okhttp3.HttpUrl;

public final class StandInSetting {

    private StandInSetting() {
    }

    /** Saves the setting: API base (with its trailing slash), feed and H5 bases (without). */
    public static void pointAppAt(String baseUrl) {
        String host = baseUrl.replaceAll("/+$", "");
        BaseUrlUtils.Companion.getMInstance().setDebugInfo(new DebugInfo("standin", host + "/", host, host));
        // the live SDK's host (a settable field of LiveUrlConfig), read when its requests are made or registered
        LiveUrlConfigKt.HOST_URL = host;
        TbConfig.SERVER_ADDRESS = host + "/";
        // for outside stand-ins that cannot read the app's setting (cloud control, uploads)
        System.setProperty("standin.url", host + "/");
    }

    /**
     * The stand-in setting (standin.url) also takes the requests that name a fixed "*.example" host or the
     * live SDK's fixed search-box host (LiveUrlConfigKt.SEARCH_BOX_HOST_URL): such a URL is returned on the
     * stand-in, path and query kept; any other URL, or every URL while no setting is made, as it is.
     */
    public static String route(String url) {
        String setting = System.getProperty("standin.url");
        HttpUrl base = setting == null ? null : HttpUrl.parse(setting);
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (base == null || parsed == null
                || !(parsed.host().endsWith(".example") || url.startsWith(LiveUrlConfigKt.SEARCH_BOX_HOST_URL + "/"))) {
            return url;
        }
        // as a URI: characters that OkHttp sends as they are (the cuid's "|") percent-encoded, as the server's parser wants them
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(base.encodedPath().replaceAll("/$", "") + parsed.encodedPath()).build().uri().toString();
    }

    /** The port of the last stand-in started in this process. */
    private static int lastPort;

    /**
     * Starts a stand-in on a free loopback port and points the app at it. A later start in the same
     * process takes the same port again when it is free, so that clients the app built once (NetModule's
     * Retrofit, the live SDK's registered tasks) reach the new server with its fresh data.
     */
    public static StandInServer startAndPoint() throws IOException {
        StandInServer server = new StandInServer();
        try {
            lastPort = server.start(lastPort);
        } catch (java.net.BindException e) {
            lastPort = server.start(0);
        }
        pointAppAt(server.baseUrl());
        return server;
    }
}
