/*
 * Ad app download button that a presenter drives as an IDownloadView. It keeps presenter tags in
 * the view tag and resets its progress whenever its label changes to anything but the continue
 * text.
 */
package com.baidu.searchbox.feed.template.appdownload;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.searchbox.ad.download.IDownloadView;
import com.baidu.searchbox.ad.download.data.AdDownloadExtra;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.template.FeedAdProgressButton;

public class AdAppDownloadView extends FeedAdProgressButton implements IDownloadView<AdAppDownloadView> {
    public AdAppDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdAppDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public AdAppDownloadView getRealView() {
        return this;
    }

    @Override
    public Object getViewTag() {
        return getTag();
    }

    @Override
    public void setViewTag(Object tag) {
        setTag(tag);
    }

    @Override
    public void setText(String text) {
        // Only the continue label keeps the current progress. Every other label, even the same one
        // set again, starts the bar from zero.
        if (!TextUtils.equals(getResources().getString(R.string.feed_ad_button_continue), text)) {
            setProgress(0);
        }
        super.setText(text);
    }

    @Override
    public void onAppStateChange(AdDownloadExtra.STATUS status) {

    }
}
