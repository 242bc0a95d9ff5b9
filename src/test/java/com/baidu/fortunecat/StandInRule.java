package com.baidu.fortunecat;

import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;
import com.baidu.fortunecat.ui.home.StandInApp;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in server around each test, with the app state the test starts from; the server stops after the test.
 * Every start goes through StandInSetting (one port for the whole run: the app's HTTP client keeps its first base URL).
 */
public final class StandInRule extends ExternalResource {

    private interface Start {
        StandInServer start() throws IOException;
    }

    private final Start start;
    private final Runnable after;
    private StandInServer server;

    private StandInRule(Start start, Runnable after) {
        this.start = start;
        this.after = after;
    }

    /** The app initialised as after the consent dialog's "agree" (StandInApp.start()). */
    public static StandInRule initialized() {
        return new StandInRule(StandInApp::start, () -> { });
    }

    /** A signed-out user who agreed to the privacy policy before (FreshApp.agreed()); no consent stored afterwards. */
    public static StandInRule agreed() {
        return new StandInRule(() -> {
            StandInServer started = StandInSetting.startAndPoint();
            FreshApp.agreed();
            return started;
        }, FreshApp::reset);
    }

    /** A first launch: no consent stored, before and after (the app's store outlives one test's Application). */
    public static StandInRule firstLaunch() {
        return new StandInRule(() -> {
            StandInServer started = StandInSetting.startAndPoint();
            FreshApp.reset();
            return started;
        }, FreshApp::reset);
    }

    /** The server alone, the app pointed at it. */
    public static StandInRule serverOnly() {
        return new StandInRule(StandInSetting::startAndPoint, () -> { });
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /** The server's answer to a GET of the path, sent with the signed-in account's session cookie (as the app sends it). */
    public String get(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestProperty("Cookie", "BDUSS=" + PassportManager.INSTANCE.getBduss());
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's answer to a GET of the path from a stored user's own phone (its own session, bound to the user). */
    public String getAs(String buid, String path) throws IOException {
        send(buid, "standin/bind?buid=" + buid);
        return send(buid, path);
    }

    private String send(String buid, String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestProperty("Cookie", "BDUSS=phone-" + buid);
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Stops the server before the test ends, as a network that goes away. */
    public void stop() {
        server.stop();
    }

    @Override
    protected void before() throws Throwable {
        server = start.start();
    }

    @Override
    protected void after() {
        server.stop();
        after.run();
    }
}
