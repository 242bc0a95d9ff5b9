package com.baidu.ugc.editvideo.record.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;

import java.util.List;

/**
 * Stand-in for the edit SDK's GL preview view (a renderer): it keeps the processors, renderers
 * and sizes that the screen sets, makes the texture a player draws into, and hands it out
 * through OnSurfaceTextureCreateListener once it is attached. The GPU drawing is left out.
 */
public class MediaPreviewView extends GLSurfaceView implements IMediaRenderer.IMediaRendererAction {

    public interface OnSurfaceTextureCreateListener {
        void onSurfaceTextureCreate(SurfaceTexture surfaceTexture);
    }

    protected List<IEffectProcessor> mEffectProcessors;
    protected List<IMediaRenderer> mMediaRenderers;
    protected OnSurfaceTextureCreateListener mOnSurfaceTextureCreateListener;
    protected IPlayer.OnPlayerVideoSizeChangedListener mOnPlayerVideoSizeChangedListener;
    protected final FullFrameRect mFullFrameRect2D = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
    protected SurfaceTexture mSurfaceTexture;
    protected boolean mAdjustToFill;
    protected boolean mCanMeasure = true;
    protected int mVideoWidth;
    protected int mVideoHeight;

    public MediaPreviewView(Context context) {
        super(context);
    }

    public MediaPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(FullFrameRect.createTexture());
            if (mOnSurfaceTextureCreateListener != null) {
                mOnSurfaceTextureCreateListener.onSurfaceTextureCreate(mSurfaceTexture);
            }
        }
    }

    public void setOnSurfaceTextureCreateListener(OnSurfaceTextureCreateListener listener) {
        mOnSurfaceTextureCreateListener = listener;
        if (listener != null && mSurfaceTexture != null) {
            listener.onSurfaceTextureCreate(mSurfaceTexture);
        }
    }

    public void setEffectProcessor(List<IEffectProcessor> effectProcessors) {
        mEffectProcessors = effectProcessors;
    }

    public void setMediaRenderers(List<IMediaRenderer> mediaRenderers) {
        mMediaRenderers = mediaRenderers;
    }

    public void setOnPlayerVideoSizeChangedListener(IPlayer.OnPlayerVideoSizeChangedListener listener) {
        mOnPlayerVideoSizeChangedListener = listener;
    }

    public void setAdjustToFill(boolean adjustToFill) {
        mAdjustToFill = adjustToFill;
    }

    public void setCanMeasure(boolean canMeasure) {
        mCanMeasure = canMeasure;
    }

    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mMediaRenderers != null) {
            for (IMediaRenderer renderer : mMediaRenderers) {
                if (renderer instanceof com.baidu.ugc.editvideo.record.source.IDataSourceView.IPlayerDataSourceView) {
                    ((com.baidu.ugc.editvideo.record.source.IDataSourceView.IPlayerDataSourceView) renderer)
                            .onVideoSizeChanged(width, height);
                }
            }
        }
        if (mOnPlayerVideoSizeChangedListener != null) {
            mOnPlayerVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }
        if (mCanMeasure) {
            requestLayout();
        }
    }

    public void setScaleAndTranslate(float scaleX, float scaleY, float translateX, float translateY) {
        if (mMediaRenderers != null) {
            for (IMediaRenderer renderer : mMediaRenderers) {
                renderer.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
            }
        }
    }

    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    public FullFrameRect getFullFrameRect2D() {
        return mFullFrameRect2D;
    }

    public void onDestroy() {
        if (mEffectProcessors != null) {
            for (IEffectProcessor processor : mEffectProcessors) {
                processor.onDestroy();
            }
        }
        if (mMediaRenderers != null) {
            for (IMediaRenderer renderer : mMediaRenderers) {
                renderer.onDestroy();
            }
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void rendererRequestRenderer() {
        requestRender();
    }

    @Override
    public void surfaceCreateFollowRecord() {
    }
}
