/*
 * Draws frames from a multi-media data source: MultiMediaRenderer produces a texture, each effect
 * processor transforms it in list order, and the result is drawn full-frame. The instance
 * registers itself as the pipeline's frame listener and also implements the seek listener. On a
 * frame change or a seek, it restarts the record animation of the first AEffectProcessor in the
 * list only. setSize calls init, which rebuilds the draw rectangle and resets the pipeline, so
 * setSize must be called before drawFrame.
 */
package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.opengl.GLES20;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.record.processor.AEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.IEffectProcessor;
import com.baidu.ugc.editvideo.record.processor.multimedia.MultiMediaRenderer;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaChangeFrame;
import com.baidu.ugc.editvideo.record.source.multimedia.IMultiMediaSeekListener;

import java.util.List;

/**
 * 多媒体数据源渲染，并依次应用特效处理器
 */
public class MultiMediaEffectRenderer extends FrameRenderTarget implements IMultiMediaChangeFrame, IMultiMediaSeekListener {

    private MultiMediaRenderer pipeline;

    private FullFrameRect frameRect;
    private IMediaDataSource.IMultiMediaDataSource dataSource;
    private List<IEffectProcessor> processors;

    public MultiMediaEffectRenderer(IMediaDataSource.IMultiMediaDataSource dataSource) {
        this.dataSource = dataSource;
        pipeline = new MultiMediaRenderer();
        pipeline.setDataSource(dataSource);
        // Registering here routes the pipeline's frame changes to onChangeFrame.
        pipeline.setFrameListener(this);
    }

    public void setProcessors(List<IEffectProcessor> processors) {
        this.processors = processors;
    }

    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        // Any size change rebuilds the GL objects at once, so this must run on the GL thread.
        init();
    }

    @Override
    public void init() {
        // The old rectangle is released before it is replaced so its GL program is not leaked.
        if (frameRect != null) {
            frameRect.release(false);
        }
        frameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        // The pipeline is released and reactivated so it picks up the new rectangles and size.
        pipeline.release();
        pipeline.setActive(true);
        pipeline.setFrameRects(inputSurface, frameRect);
        pipeline.setSize(width, height);
    }

    @Override
    public void release() {
        super.release();
        pipeline.release();

        if (frameRect != null) {
            frameRect.release(false);
            frameRect = null;
        }
    }

    @Override
    public void drawFrame(int currentFrameIndex) {
        int textureId = pipeline.renderFrame();
        // Zero means no frame is ready; returning here skips the clear, so the previous contents
        // stay on screen.
        if (textureId == 0) {
            return;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        if (processors != null) {
            for (IEffectProcessor processor : processors) {
                // Each processor receives the previous one's output, all with the pipeline's
                // matrix: for [A, B], B processes A's result.
                textureId = processor.onProcessFrame(textureId, pipeline.getTexMatrix());
            }
        }

        frameRect.drawFrame(textureId, pipeline.getTexMatrix());
    }

    @Override
    public void onChangeFrame(long frameIndex) {
        if (processors != null) {
            for (IEffectProcessor processor : processors) {
                if (processor instanceof AEffectProcessor) {
                    AEffectProcessor effectProcessor = (AEffectProcessor) processor;
                    int subIndex = dataSource.getCurrentIndex();
                    // The sub index comes from the data source's current item; the return means
                    // only the first AEffectProcessor is notified.
                    effectProcessor.startRecordAnim(subIndex, frameIndex);
                    return;
                }
            }
        }
    }

    @Override
    public void onSeeking(int index, long position) {
        if (processors != null) {
            for (IEffectProcessor processor : processors) {
                if (processor instanceof AEffectProcessor) {
                    AEffectProcessor effectProcessor = (AEffectProcessor) processor;
                    // Unlike onChangeFrame, the index and position come from the seek, not from
                    // the data source.
                    effectProcessor.startRecordAnim(index, position);
                    return;
                }
            }
        }
    }
}
