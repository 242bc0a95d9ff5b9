/*
 * Publish-preview screen with all behavior from UgcVideoPreviewActivity; it only adds a launcher
 * that passes this class to the parent's generic launchActivity.
 */
package com.baidu.ugc.ui.activity;

import android.content.Context;

import com.baidu.ugc.editvideo.magicmusic.VideoEffectData;

/**
 * Description:发布预览页
 */
public class UgcPublishPreviewAcitivty extends UgcVideoPreviewActivity {

    public static void launchActivity(Context context, String tab, String tag, int style,
        Boolean deleteSrc, String tabName, boolean toDraft, String draftJson, VideoEffectData effectData) {
        // All arguments are forwarded unchanged.
        launchActivity(context, UgcPublishPreviewAcitivty.class, tab, tag, style, deleteSrc, tabName, toDraft, draftJson, effectData);
    }
}
