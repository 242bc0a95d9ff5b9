/*
 * Part of the stand-in for the app's own HTTP servers (see StandInServer): points the app at a running
 * stand-in the app's own way, by saving a DebugInfo through BaseUrlUtils.setDebugInfo (kept under
 * key_debug_url_info and read back by BaseUrlUtils.init). For the start command and the tests.
 */
package com.baidu.fortunecat.standin;

import com.baidu.fortunecat.utils.BaseUrlUtils;
import com.baidu.fortunecat.utils.DebugInfo;

import java.io.IOException;

public final class StandInSetting {

    private StandInSetting() {
    }

    /** Saves the setting: API base (with its trailing slash), feed and H5 bases (without). */
    public static void pointAppAt(String baseUrl) {
        String host = baseUrl.replaceAll("/+$", "");
        BaseUrlUtils.Companion.getMInstance().setDebugInfo(new DebugInfo("standin", host + "/", host, host));
        // for outside stand-ins that cannot read the app's setting (cloud control, uploads)
        System.setProperty("standin.url", host + "/");
    }

    /** Starts a stand-in on a free loopback port and points the app at it. */
    public static StandInServer startAndPoint() throws IOException {
        StandInServer server = new StandInServer();
        server.start();
        pointAppAt(server.baseUrl());
        return server;
    }
}
