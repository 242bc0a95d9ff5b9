package com.baidu.ugc.publish.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.fortunecat.widget.CommentEditText;

/** The publish text box: the app's comment box (it tells its listener when back is pressed). */
public class PublishEditText extends CommentEditText {

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
