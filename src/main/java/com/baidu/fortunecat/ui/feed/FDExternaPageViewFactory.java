/*
 * Decides whether a feed tab is drawn by a native page view, and builds that view. The tab's
 * mNativeView string is parsed as a Uri. Only the scheme "native" with host "follow", "17001" or
 * "live" is accepted. isViewAvailable and obtainPagerViewImp apply the same scheme and host test,
 * so a tab reported as available always gets a non-null view.
 */
package com.baidu.fortunecat.ui.feed;

import android.net.Uri;

import com.baidu.pyramid.annotation.Service;
import com.baidu.pyramid.annotation.Singleton;
import com.baidu.searchbox.feed.export.IFeedPageViewFactory;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;
import com.baidu.searchbox.pages.FocusPageView;
import com.baidu.searchbox.pages.RecommendPageView;

@Service
@Singleton
public class FDExternaPageViewFactory implements IFeedPageViewFactory {
    @Override
    public boolean isViewAvailable(MultiTabItemInfo multiTabItemInfo) {
        if (multiTabItemInfo != null) {
            String url = multiTabItemInfo.mNativeView;
            if (url != null) {
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return false;
                }
                String host = uri.getHost();
                if ("native".equals(uri.getScheme())
                        && ("follow".equals(host) || "17001".equals(host) || "live".equals(host))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null-guards the tab and its mNativeView, then hands the string to the String overload.
     */
    @Override
    public IPagerView obtainPagerViewImp(MultiTabItemInfo multiTabItemInfo) {
        if (multiTabItemInfo == null) {
            return null;
        }
        String url = multiTabItemInfo.mNativeView;
        return url == null ? null : obtainPagerViewImp(url);
    }

    @Override
    public IPagerView obtainPagerViewImp(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String host = uri.getHost();
        if ("native".equals(uri.getScheme())) {
            if ("follow".equals(host)) {
                return new FocusPageView();
            }
            if ("17001".equals(host)) {
                return new RecommendPageView();
            }
            if ("live".equals(host)) {
                return new LiveMasterFeedPageView();
            }
        }
        return null;
    }
}
