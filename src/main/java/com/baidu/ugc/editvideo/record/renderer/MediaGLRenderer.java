/*
 * Runs as the view's GL renderer. When the surface is created it builds two full-frame drawers,
 * one for external and one for 2D textures, and gives them to the processors and renderers. When
 * the size changes it sets a viewport over the whole surface and passes it on. Each frame starts
 * from the texture given to setUpdateTexture and feeds it through the processors in list order,
 * each taking the previous step's mode and returning the next texture. Every renderer then draws
 * the result, and the recorder is triggered. At each stage, a renderer listener that is itself a
 * GLSurfaceView.Renderer is called first.
 */
package com.baidu.ugc.editvideo.record.renderer;

import android.opengl.GLSurfaceView;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.record.VideoRecorder;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The capture view's GL renderer: each frame runs the camera texture through the effect
 * processors, then has each renderer draw it, then hands the frame to the recorder.
 */
public class MediaGLRenderer implements GLSurfaceView.Renderer {

    /** Told after each drawn frame (on the GL thread). */
    public interface OnDrawFrameFrequencyListener {
        void onDrawFrameFrequency();
    }

    /**
     * Rebuilt in every onSurfaceCreated, since GL programs belong to the context that made them.
     */
    private FullFrameRect mFullScreenEXT;
    private FullFrameRect mFullScreen2D;
    private List<IMediaRenderer> mMediaRenderers;
    private List<IEffectProcessor> mEffectProcessors;
    private IMediaRenderer.IMediaRendererAction mRendererListener;
    private OnDrawFrameFrequencyListener mOnDrawFrameFrequencyListener;
    private VideoRecorder mVideoRecorder;
    /**
     * A single object shared with every renderer. onSurfaceChanged updates it in place, so
     * renderers that keep it see the new size.
     */
    private final GLViewPortLocation mGLViewPortLocation = new GLViewPortLocation();
    private int mSurfaceViewWidth;
    private int mSurfaceViewHeight;
    private int mTextureId;
    /**
     * Replaced by the caller's array in setUpdateTexture. The same array goes to every processor
     * and renderer within a frame.
     */
    private float[] mMatrix = new float[16];
    private int mTextureMode;
    /**
     * While true, frames are still drawn but not handed to the recorder.
     */
    private boolean mWaitingDrawFrame;

    public FullFrameRect getFullScreenEXT() {
        return mFullScreenEXT;
    }

    public FullFrameRect getFullScreen2D() {
        return mFullScreen2D;
    }

    public int getSurfaceViewWidth() {
        return mSurfaceViewWidth;
    }

    public int getSurfaceViewHeight() {
        return mSurfaceViewHeight;
    }

    public GLViewPortLocation getGLViewPortLocation() {
        return mGLViewPortLocation;
    }

    public void setMediaRenderer(List<IMediaRenderer> mediaRenderers) {
        mMediaRenderers = mediaRenderers;
    }

    public void setEffectProcessor(List<IEffectProcessor> effectProcessors) {
        mEffectProcessors = effectProcessors;
    }

    public void setRendererListener(IMediaRenderer.IMediaRendererAction listener) {
        mRendererListener = listener;
    }

    public void setOnDrawFrameFrequencyListener(OnDrawFrameFrequencyListener listener) {
        mOnDrawFrameFrequencyListener = listener;
    }

    public void setVideoRecorder(VideoRecorder videoRecorder) {
        mVideoRecorder = videoRecorder;
    }

    public void setWaitingDrawFrame(boolean waitingDrawFrame) {
        mWaitingDrawFrame = waitingDrawFrame;
    }

    /** The texture (and its transform) that the next frame draws; mode 0 is the camera's external texture. */
    public void setUpdateTexture(int textureId, float[] matrix, int textureMode) {
        mTextureId = textureId;
        // The array is kept by reference, so later writes by the caller show in the next frame.
        mMatrix = matrix;
        mTextureMode = textureMode;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mFullScreenEXT = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        mFullScreen2D = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        // The listener runs first, then the processors, then the renderers. Processors get the
        // drawers before any renderer does.
        if (mRendererListener instanceof GLSurfaceView.Renderer) {
            ((GLSurfaceView.Renderer) mRendererListener).onSurfaceCreated(gl, config);
        }
        if (mEffectProcessors != null) {
            for (IEffectProcessor processor : mEffectProcessors) {
                processor.onSurfaceCreate(mFullScreenEXT, mFullScreen2D);
            }
        }
        if (mMediaRenderers != null) {
            for (IMediaRenderer renderer : mMediaRenderers) {
                renderer.onSurfaceCreate(mFullScreenEXT, mFullScreen2D);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mSurfaceViewWidth = width;
        mSurfaceViewHeight = height;
        // The viewport covers the whole surface from the corner; for example, 1080 by 1920 at 0,0.
        mGLViewPortLocation.x = 0;
        mGLViewPortLocation.y = 0;
        mGLViewPortLocation.width = width;
        mGLViewPortLocation.height = height;
        if (mRendererListener instanceof GLSurfaceView.Renderer) {
            ((GLSurfaceView.Renderer) mRendererListener).onSurfaceChanged(gl, width, height);
        }
        if (mEffectProcessors != null) {
            for (IEffectProcessor processor : mEffectProcessors) {
                processor.onSurfaceChanged(gl, width, height);
            }
        }
        if (mMediaRenderers != null) {
            for (IMediaRenderer renderer : mMediaRenderers) {
                renderer.onSurfaceChanged(gl, width, height);
                // Each renderer gets the shared viewport right after its new size.
                renderer.onGLLocation(mGLViewPortLocation);
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mRendererListener instanceof GLSurfaceView.Renderer) {
            ((GLSurfaceView.Renderer) mRendererListener).onDrawFrame(gl);
        }
        // Local copies, so the fields stay the input for the next frame while the chain advances.
        int textureId = mTextureId;
        int mode = mTextureMode;
        if (mEffectProcessors != null) {
            for (IEffectProcessor processor : mEffectProcessors) {
                // Each processor is told the mode of its input. PreviewProcessor returns that mode
                // unchanged, so a chain of pass-through steps carries mode 0 from the camera to
                // the renderers.
                processor.setInputTextureMode(mode);
                textureId = processor.onProcessFrame(textureId, mMatrix);
                mode = processor.getOutputTextureMode();
            }
        }
        if (mMediaRenderers != null) {
            for (IMediaRenderer renderer : mMediaRenderers) {
                // Every renderer gets the chain's final texture and mode, not the output of the
                // renderer before it.
                renderer.setTextureMode(mode);
                renderer.onDrawFrame(textureId, mMatrix);
            }
        }
        // The recorder is triggered only after all renderers have had this frame.
        if (mVideoRecorder != null && !mWaitingDrawFrame) {
            mVideoRecorder.onRecord();
        }
        if (mOnDrawFrameFrequencyListener != null) {
            mOnDrawFrameFrequencyListener.onDrawFrameFrequency();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // With the lists dropped, later frame and surface callbacks skip their loops through the
        // null checks.
        mMediaRenderers = null;
        mEffectProcessors = null;
        mVideoRecorder = null;
    }
}
