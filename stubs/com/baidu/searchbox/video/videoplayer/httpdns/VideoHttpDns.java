// Stand-in for the video player's HTTP DNS (com.baidu.searchbox.video.videoplayer.httpdns): resolves a host for the video
// engine with the system resolver.
package com.baidu.searchbox.video.videoplayer.httpdns;

import android.content.Context;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class VideoHttpDns implements CyberPlayerManager.HttpDNS {
    private final Context context;

    public VideoHttpDns(Context context) {
        this.context = context;
    }

    @Override
    public List<String> getIpList(String host) {
        List<String> ips = new ArrayList<>();
        try {
            for (InetAddress a : InetAddress.getAllByName(host)) {
                ips.add(a.getHostAddress());
            }
        } catch (Exception ignored) {
            // unknown host: no address
        }
        return ips;
    }
}
