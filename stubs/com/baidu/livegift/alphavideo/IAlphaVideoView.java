// Stand-in for the gift SDK's transparent video player interface (com.baidu.livegift.alphavideo.IAlphaVideoView).
package com.baidu.livegift.alphavideo;

import android.view.View;

public interface IAlphaVideoView {
    interface Callback {
        void onStart();

        void onEnd();

        void onError(int error, String msg);
    }

    View getView();

    void setKeepLastFrame(boolean keep);

    void setCallback(Callback callback);

    void play(String path);

    void stop();
}
