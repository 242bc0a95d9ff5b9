/*
 * Holds process-wide HTTP helpers: a lazily created singleton that hands out a cookie string
 * through a pluggable callback, a cached user-agent string, and a wrapper that sends one
 * statistics event. setContext writes the static CONTEXT that userAgent reads, so it has to run
 * before the first userAgent call. Until setUserEnttyInterface registers a callback,
 * getCookieIfExist returns an empty string.
 */
package common.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.Locale;

public class HttpHelper {

    public static final String OS = "android";
    public static final boolean DEBUG = false;
    public static final int TIME_OUT_DELAY = 10000;
    /**
     * Static and shared by every caller; setContext on any instance overwrites it for the whole
     * process.
     */
    public static Context CONTEXT = null;

    /**
     * volatile makes a thread that skips the lock in getInstance see a fully constructed instance.
     */
    private static volatile HttpHelper INSTANCE = null;

    private HttpHelper() {

    }

    private UserEntityInterface userEntityInterface = null;

    public interface UserEntityInterface {
        String getCookieIfExist();
    }

    /**
     * File.length returns 0 for a path that does not exist, so 0 can mean either an empty or a
     * missing file.
     */
    public static long fileSize(String filePath) {
        File f = new File(filePath);
        return f.length();
    }

    public static HttpHelper getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (INSTANCE == null) {
            synchronized (HttpHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpHelper();
                }
            }
        }
        return INSTANCE;
    }

    @SuppressLint("NewApi")
    public static void setThreadStatsTag(int tag) {


    }
    @SuppressLint("NewApi")
    public static void clearThreadStatsTag() {

    }


    /**
     * A null context sends nothing. The application context is passed so no Activity is held, and
     * each call counts one occurrence under the label "event".
     */
    public static void statOnEventWithoutLog(Context context, String eventId) {
        if (context == null) {
            return;
        }

        StatService.onEvent(context.getApplicationContext(), eventId, "event", 1);
    }

    /**
     * Empty means not built yet. After the first successful call to userAgent, the cached value is
     * returned unchanged.
     */
    private static String _USER_AGENT = "";

    @Deprecated
    public static synchronized String userAgent() {
        if (TextUtils.isEmpty(_USER_AGENT)) {
            String agent = System.getProperty("http.agent");
            // The WebView user agent is read only in the process whose name equals this package
            // name. Every other process uses http.agent or a synthesized string.
            if("com.baidu.minivideo".equals(HttpCommonParams.getCurProcessName(CONTEXT))){
                //只在主进程中读取WebView的UA
                try {
                    // Below API 19 a WebView is created only to read its settings. From API 19 the
                    // static WebSettings.getDefaultUserAgent is used.
                    if (Build.VERSION.SDK_INT < 19) {
                        _USER_AGENT = new WebView(CONTEXT).getSettings().getUserAgentString();
                    } else {
                        _USER_AGENT = WebSettings.getDefaultUserAgent(CONTEXT);
                    }
                } catch (Exception e) {
                    _USER_AGENT = agent;
                }
            }else {
                // When http.agent is empty, the release, model and build id fill the three %s
                // slots of a fixed WebView-style template.
                _USER_AGENT = TextUtils.isEmpty(agent) ? String.format(Locale.US,
                        "Mozilla/5.0 (Linux; Android %s;%s Build/%s; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/55.0.2883.91 Mobile Safari/537.36",
                        Build.VERSION.RELEASE, Build.MODEL, Build.ID): agent;
            }
            // The app suffix is added once, when the value is first built, so cached calls do not
            // repeat it.
            _USER_AGENT += " " + "bdminivideo" + "/" + HttpCommonParams.apkType();
        }
        return _USER_AGENT;
    }

    /**
     * Returns "" when no callback is registered; otherwise it returns whatever the callback gives.
     */
    public String getCookieIfExist() {

        String cookie = "";
        if (userEntityInterface != null) {
            cookie = userEntityInterface.getCookieIfExist();
        }
        return cookie;
    }

    public void setContext(Context context) {
        HttpHelper.CONTEXT = context;
    }

    public void setUserEnttyInterface(UserEntityInterface userEnttyInterface) {
        this.userEntityInterface = userEnttyInterface;
    }
}
