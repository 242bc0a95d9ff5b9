package com.baidu.ugc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The record screen's preview frame: the publisher's preview container (tap focus, pinch zoom, swipes). */
public class RecordPreviewContainer extends com.baidu.yimei.publisher.camera.RecordPreviewContainer {

    public RecordPreviewContainer(Context context) {
        super(context);
    }

    public RecordPreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordPreviewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
