// Stand-in for the capture SDK's music request callback (com.baidu.ugc.feature.music.net): the
// answer's data as text, or the failure.
package com.baidu.ugc.feature.music.net;

public interface DataCallback {
    void success(String data);

    void fail(int errorCode, String msg);
}
