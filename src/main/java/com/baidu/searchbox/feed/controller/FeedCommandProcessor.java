/*
 * Turns a feed command JSON string into a landing-page scheme and pulls a browser URL out of an
 * intent; both methods are static and keep no state.
 */
package com.baidu.searchbox.feed.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.command.CommandUtils;
import com.baidu.searchbox.common.runtime.AppRuntime;

import org.json.JSONObject;

public class FeedCommandProcessor {

    private static final String CMD_103_SCHEME =
            "searchbox://?action=feed&nomust=searchbox&cmd=103&context=";
    private static final String START_BROWSER_URL_KEY = "bdsb_light_start_url";
    private static final String SCHEME_BROWSER_URL_KEY = "url";


    /**
     * 从command命令中 拿到 lp对应id
     */
    public static String getLandingIdFromCommand(String command) {
        if (TextUtils.isEmpty(command)) {
            return "";
        }

        Context context = AppRuntime.getAppContext();

        try {
            // Text that is not valid JSON throws inside this try and ends as an empty result, as
            // does a command that parses to no intent.
            Intent intent = CommandUtils.parseCommandEx(context, new JSONObject(command), 1, null);
            if (intent != null) {
                String land_id = intent.getStringExtra("context");
                if (TextUtils.isEmpty(land_id)) return "";
                // The context extra is URL-encoded before it is appended, so a value such as a b&c
                // becomes a%20b%26c.
                return CMD_103_SCHEME + Uri.encode(land_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getWebUrlOnlyFromIntent(Intent intent) {
        if (intent == null) return null;
        String url = intent.getStringExtra(SCHEME_BROWSER_URL_KEY);
        // The url extra wins; the light-browser key is read only when it is missing or empty, and
        // null comes back when neither is set.
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra(START_BROWSER_URL_KEY);
        }
        return url;
    }
}
