/*
 * Builds the older endpoint addresses from the scheme and authority of the custom list URL. Every
 * getter computes the host again on each call, so a changed list URL takes effect at once. When no
 * host can be derived, the addresses come out as relative paths such as
 * "/searchbox?action=feed&cmd=dislike".
 */
package com.baidu.searchbox.feed.config;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.feed.net.FeedProtocolConfig;

/**
 * Addresses of the feed's older endpoints. They sit on the host that serves the feed list, the one
 * the app names through FeedProtocolConfig.configCustomListUrl.
 */
public final class FeedUrlConfig {
    private FeedUrlConfig() {
    }

    public static String getFeedHost() {
        String listUrl = FeedProtocolConfig.getCustomListUrl();
        // A relative list URL such as "/feed/list" names no host, so the host is empty.
        if (TextUtils.isEmpty(listUrl) || listUrl.startsWith("/")) {
            return "";
        }
        Uri uri = Uri.parse(listUrl);
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public static String getFeedBaseUrl() {
        return getFeedHost() + "/searchbox";
    }

    public static String getFeedPreConnectUrl() {
        return getFeedHost() + "/";
    }

    /**
     * The length is appended as given; for example, 10 gives "...&len=10".
     */
    public static String getFeedDisplayUrl(int length) {
        return getFeedBaseUrl() + "?action=feed&cmd=display&len=" + length;
    }

    public static String getNotInterestUrl() {
        return getFeedBaseUrl() + "?action=feed&cmd=dislike";
    }

    public static String getVideoTabMissionUrl() {
        return getFeedBaseUrl() + "?action=feed&cmd=videomission";
    }
}
