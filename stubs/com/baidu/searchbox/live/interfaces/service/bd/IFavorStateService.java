// Stand-in for the live SDK interface IFavorStateService (interfaces.service.bd): the host's favourites
// (star a room). No host service is registered here, so ServiceManager answers null and the star stays off.
package com.baidu.searchbox.live.interfaces.service.bd;

import android.app.Activity;

import com.baidu.pyramid.runtime.service.ServiceReference;

import org.json.JSONObject;

public interface IFavorStateService {
    ServiceReference<IFavorStateService> SERVICE_REFERENCE = new ServiceReference<>("live", "favor");

    /** Holder for Java callers that read SERVICE_REFERENCE through Companion. */
    final class Companion {
        private Companion() {
        }

        public static ServiceReference<IFavorStateService> getSERVICE_REFERENCE() {
            return SERVICE_REFERENCE;
        }
    }

    void queryFavorState(String ukey, OnQueryFavorResultListener listener);

    /** ubcJson: the statistics of the favour click, as the room reports it. */
    void checkLogAndFav(Activity activity, String feedId, String favorJson, String source, OnFavorResultListener listener,
            JSONObject ubcJson);

    interface OnQueryFavorResultListener {
        void onResult(boolean favor);
    }

    interface OnFavorResultListener {
        void onResult(boolean favor);
    }
}
