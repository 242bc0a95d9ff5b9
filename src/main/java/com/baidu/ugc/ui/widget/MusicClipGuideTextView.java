/*
 * A clickable text hint that appears when the chosen music has a local file and the guide entity
 * allows it. It hides itself after a configured number of seconds or when tapped. Showing it sends
 * a "display" report and tapping it sends a click report through the SDK report callback. Each
 * report is tagged "video_record" or "video_preview" depending on whether the host passed to
 * setBaseActivity is the capture or the preview activity, so setBaseActivity must be called first
 * for either report to be sent.
 */
package com.baidu.ugc.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicData;
import com.baidu.ugc.bean.MusicGuideEntity;
import com.baidu.ugc.ui.activity.BaseActivity;
import com.baidu.ugc.ui.activity.UgcVideoCaptureActivity;
import com.baidu.ugc.ui.activity.UgcVideoPreviewActivity;

@SuppressLint("AppCompatCustomView")
public class MusicClipGuideTextView extends TextView implements View.OnClickListener {

    /**
     * Host activity: its type picks the report page and it supplies getPreTab. While it is null,
     * nothing is reported.
     */
    private BaseActivity mActivity;

    public MusicClipGuideTextView(Context context) {
        this(context, null);
    }

    public MusicClipGuideTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicClipGuideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);


    }

    public void setBaseActivity(BaseActivity activity) {
        this.mActivity = activity;
    }

    public void setMusicGuideClipRemind(MusicData musicData) {
        // Music without a local path hides the hint, and so does a guide entity that says not to
        // show it.
        if (musicData == null || TextUtils.isEmpty(musicData.localPath)) {
            setMusicGuideClipVisible(false);
            return;
        } else if (!MusicGuideEntity.isShowMusicClipGuide()) {
            setMusicGuideClipVisible(false);
            return;
        }

        setMusicGuideClipVisible(true);

        //一段时间后消失
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //提示隐藏
                setMusicGuideClipVisible(false);
            }
        }, MusicGuideEntity.getUpdateGuideEntity().showTime * 1000);
    }

    public void setMusicGuideClipVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only the visible case reports; hiding never does. A host of any other activity type gets
        // no report either.
        if (visible && UgcSdk.getInstance().getUgcSdkReportCallback() != null
                && mActivity instanceof UgcVideoCaptureActivity) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport(
                    "display", "music_edit_guide", "video_record", null, null,
                    mActivity.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        } else if (visible && UgcSdk.getInstance().getUgcSdkReportCallback() != null
                && mActivity instanceof UgcVideoPreviewActivity) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doOtherKeyReport(
                    "display", "music_edit_guide", "video_preview", null, null,
                    mActivity.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }

    @Override
    public void onClick(View view) {
        //点击后提示消失
        setMusicGuideClipVisible(false);
        if (UgcSdk.getInstance().getUgcSdkReportCallback() != null
                && mActivity instanceof UgcVideoCaptureActivity) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                    "music_edit_guide", "video_record", null, null,
                    mActivity.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        } else if (UgcSdk.getInstance().getUgcSdkReportCallback() != null
                && mActivity instanceof UgcVideoPreviewActivity) {
            UgcSdk.getInstance().getUgcSdkReportCallback().doClickReport(
                    "music_edit_guide", "video_preview", null, null,
                    mActivity.getPreTab(), null, UgcSdk.getInstance().getStartData().mPreLoc, null);
        }
    }
}
