package com.baidu.ugc.editvideo.record.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.record.source.multimedia.MultiMediaDataSourceViewAdapter;

/**
 * Stand-in for the edit SDK's preview view that also shows a picture source: it hands the
 * picture adapter its GL queue and keeps the texture that the adapter last gave it.
 */
public class GLMediaPreviewView extends MediaPreviewView {

    /** What a picture source's adapter needs of the preview: its GL queue and full-screen quad. */
    public interface OnDrawUpdateTextureListener {
        void queueEvent(Runnable runnable);

        FullFrameRect getFullFrameRect2D();

        void setUpdateTexture(int textureId, int width, int height);
    }

    private MultiMediaDataSourceViewAdapter mMultiMediaDataSourceViewAdapter;
    private int mUpdateTextureId;
    private int mUpdateWidth;
    private int mUpdateHeight;

    private final OnDrawUpdateTextureListener mUpdateTextureListener = new OnDrawUpdateTextureListener() {
        @Override
        public void queueEvent(Runnable runnable) {
            GLMediaPreviewView.this.queueEvent(runnable);
        }

        @Override
        public FullFrameRect getFullFrameRect2D() {
            return GLMediaPreviewView.this.getFullFrameRect2D();
        }

        @Override
        public void setUpdateTexture(int textureId, int width, int height) {
            mUpdateTextureId = textureId;
            mUpdateWidth = width;
            mUpdateHeight = height;
        }
    };

    public GLMediaPreviewView(Context context) {
        super(context);
    }

    public GLMediaPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultiMediaDataSourceViewAdapter(MultiMediaDataSourceViewAdapter adapter) {
        mMultiMediaDataSourceViewAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDrawUpdateTextureListener(mUpdateTextureListener);
        }
    }
}
