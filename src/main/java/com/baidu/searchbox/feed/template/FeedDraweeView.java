package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The feed's network image view: a Fresco drawee with chainable set-ups (the feed's placeholder,
 * a round crop) before it loads an image by url.
 */
public class FeedDraweeView extends SimpleDraweeView {
    public FeedDraweeView(Context context) {
        super(context);
    }

    public FeedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the feed's own placeholder colour until the image is there. */
    public FeedDraweeView setPlaceHolderWithSelfFlag() {
        getHierarchy().setPlaceholderImage(com.baidu.searchbox.feed.core.R.color.feed_divider_color_cu);
        return this;
    }

    public FeedDraweeView asCircle() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
        return this;
    }

    public void loadImage(String url, Object callerContext) {
        if (!TextUtils.isEmpty(url)) {
            setImageURI(Uri.parse(url), callerContext);
        }
    }
}
