/*
 * Supplies a fallback ILiveShowContext whose methods do nothing: init and callback registration
 * ignore their input, and both status queries report false.
 */
package com.baidu.searchbox.live.liveshow;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.searchbox.live.base.IFinishCallback;

import org.jetbrains.annotations.NotNull;

@Autowired
public class LiveShowRuntime {
    @Inject(force = false)
    public static ILiveShowContext getLiveShowContext() {
        // A new anonymous instance is built on every call, so callers never share one object.
        return new ILiveShowContext() {
            public void init() {

            }

            public void initFinishCallBack(@NotNull IFinishCallback callback) {

            }

            public void releaseFinishCallBack() {
            }

            public boolean isInitialed() {
                return false;
            }


            public boolean isAvailable() {
                return false;
            }
        };
    }
}
