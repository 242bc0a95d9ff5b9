/*
 * Copies an external (OES) camera or decoder texture into an ordinary 2D texture by drawing it
 * into a framebuffer, so later stages can sample it as TEXTURE_2D. Both draw programs, the target
 * texture and the framebuffer are created on the first call and then reused; release frees them.
 * The texture is sized only on that first call, so later calls with a different width or height
 * draw into the original size. renderToTexture returns the 2D texture id; after an exception it
 * has released everything and returns 0.
 */
package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.utils.BdLog;

/**
 * 外部纹理转2d纹理以及渲染
 */
public class FramebufferRenderer {

    private FullFrameRect externalFrameRect;
    private FullFrameRect textureFrameRect;
    private int[] framebufferArray = new int[1];
    private int textureId;
    private int framebufferId;

    public int renderToTexture(int oesTextureId, float[] oesMatrix, int width, int height) {
        try {
            if (externalFrameRect == null) {
                externalFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            }
            if (textureFrameRect == null) {
                textureFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
            }
            // A zero id marks first use, or use after release, so texture and framebuffer are
            // always built together.
            if (textureId == 0) {
                textureId = textureFrameRect.createTexture2DObject();
                // Null data only allocates RGBA storage of the given size; the draw below fills
                // it.
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                        0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                //创建帧缓冲区对象
                GLES20.glGenFramebuffers(1, framebufferArray, 0);
                framebufferId = framebufferArray[0];
            }

            //将纹理附着到FBO中
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureId, 0);

            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);


            GLES20.glViewport(0, 0, width, height);
            externalFrameRect.setScale(1, 1);
            externalFrameRect.setAlpha(1);
            externalFrameRect.drawFrame(oesTextureId, oesMatrix);


            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);//解绑FBO
            // The caller's matrix is overwritten with identity, because the copied texture already
            // has the OES transform applied; callers must draw the result with this array.
            Matrix.setIdentityM(oesMatrix, 0);
        } catch (Exception e) {
            // Releasing resets textureId to 0, so this call returns 0 and the next one rebuilds
            // everything.
            release();
            BdLog.e(e);
        }

        return textureId;
    }

    public void release() {
        if (externalFrameRect != null) {
            externalFrameRect.release(false);
            externalFrameRect = null;
        }
        if (textureFrameRect != null) {
            textureFrameRect.release(false);
            textureFrameRect = null;
        }

        // The framebuffer is deleted under the texture check because both are created in the same
        // step.
        if (textureId != 0) {
            GLES20.glDeleteFramebuffers(1, framebufferArray, 0);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

}
