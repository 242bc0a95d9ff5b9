// Stand-in for the video player's constants (com.baidu.searchbox.video.videoplayer.constants): the form of a cloud-disk
// video URL (pan.baidu.com / yun.baidu.com pages), which is played through the page rather than directly.
package com.baidu.searchbox.video.videoplayer.constants;

import java.util.regex.Pattern;

public final class PluginVideoConstants {
    public static final Pattern BAIDU_CLOUD_URL_PATTERN =
            Pattern.compile("^https?://(pan|yun)\\.baidu\\.com/.*", Pattern.CASE_INSENSITIVE);

    private PluginVideoConstants() {
    }
}
