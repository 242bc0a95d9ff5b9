/*
 * Shows a tappable album guide tip, hides it after a configured number of seconds or on tap, and
 * reports its display and clicks through the SDK report callback. Both reports go out only when a
 * report callback is registered and the activity passed to setBaseActivity is a
 * UgcVideoCaptureActivity. So setBaseActivity has to be called before setAlbumGuideClipRemind or a
 * tap for anything to be reported.
 */
package com.baidu.ugc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.AlbumGuideEntity;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoCaptureActivity;

@SuppressLint("AppCompatCustomView")
public class AlbumGuideTextView extends TextView implements View.OnClickListener {

    private BaseActivity mActivity;

    public AlbumGuideTextView(Context context) {
        this(context, null);
    }

    public AlbumGuideTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumGuideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own clicks; a later setOnClickListener call from outside
        // replaces this listener and with it the hide-and-report behaviour.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Hiding comes first, and passing false never sends a display report.
        setCameraAlbumVisible(false);
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null
                && mActivity instanceof UgcVideoCaptureActivity) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport("album_guide",
                    "video_record", null, null,
                    mActivity.
                            getPreTab(), null,
                    UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    public void setAlbumGuideClipRemind() {
        if (AlbumGuideEntity.isShowAlbumGuideTips()) {
            setCameraAlbumVisible(true);
            // mShowTime is in seconds, so a value of 3 becomes a 3000 ms delay before the tip
            // hides again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setCameraAlbumVisible(false);
                }
            }, UgcSdk.getInstance().getStartData().albumGuideEntity.mShowTime * 1000);
        } else {
            setCameraAlbumVisible(false);
        }
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        mActivity = baseActivity;
    }

    public void setCameraAlbumVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        // Only showing is reported, and every call with true reports once, even if the view was
        // already visible.
        if (visible && UgcSdk.getInstance().getUgcSdkReportCallback() != null
                && mActivity instanceof UgcVideoCaptureActivity) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport("display",
                    "album_guide",
                    "video_record",
                    null, null, mActivity.
                            getPreTab(), null,
                    UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

}
