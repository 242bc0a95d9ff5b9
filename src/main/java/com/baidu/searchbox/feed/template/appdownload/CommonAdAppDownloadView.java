package com.baidu.searchbox.feed.template.appdownload;

import com.baidu.searchbox.ad.download.IDownloadView;

/**
 * A download button whose label may also be given as a string resource.
 */
public interface CommonAdAppDownloadView<T> extends IDownloadView<T> {
    void setText(int resId);
}
