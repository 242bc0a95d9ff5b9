// Stand-in for the network SDK's Request type, the request that NetworkStat is keyed on and that a
// Response answers.
package com.baidu.searchbox.network.core;

public class Request {
    private final String mUrl;

    public Request() {
        this(null);
    }

    public Request(String url) {
        mUrl = url;
    }

    public String url() {
        return mUrl;
    }
}
