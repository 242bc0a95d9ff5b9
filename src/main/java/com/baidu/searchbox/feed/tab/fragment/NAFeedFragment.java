/*
 * Native feed tab with no factory method of its own. It reads the channel id from the bundle given
 * to obtainIPagerViewImpl, gets a matching implementation from NAPageViewImplFactory and
 * initializes it. Refresh calls go to the page view when it exists.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.view.NAPageViewImplFactory;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;

public class NAFeedFragment extends FeedBaseFragment {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    private static final String TAG = "MT-NAFeedFragment";


    @Override
    public void handleAutoRefresh(String source, boolean isActive) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.handleAutoRefresh(source, isActive);
        }
    }


    @Override
    public IPagerView obtainIPagerViewImpl(@NonNull Bundle bundle) {
        // The literal "1" is used only when the bundle is null. Otherwise the bundle's value is
        // used, even if that value is null.
        String channelId = "1"; // default
        if (bundle == null) {
            // Debug builds stop here. Release builds report a FeedException of type 12 through the
            // "feedflow" reliability stats and go on with the default channel.
            if (DEBUG) throw new RuntimeException("bundle is null when obtainIPagerViewImpl calling");

            FeedException e = new FeedException();
            e.type = 12;
            e.description = "NullBundle when obtainPVImpl";
            ReliabilityStats.getTempStatsImpl("feedflow").onException(e).submitLastException("333").end();
        } else {
            channelId = bundle.getString("channelId");
        }
        IPagerView instance = NAPageViewImplFactory.obtainPageViewImpl(channelId, bundle);
        // The factory may return null. It is returned without init.
        if (instance != null) {
            instance.init(getActivity(), null, null, bundle);
        }
        return instance;
    }

    @Override
    public void onExternalRefresh(String act, String ext) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onExternalRefresh(act, ext);
        }
    }

}
