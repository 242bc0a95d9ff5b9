/*
 * Renders each video frame either as the base frame plus a small overlay image in one corner, or
 * with a color filter and an optional timed effect. init decides whether the face-beautify library
 * may be used, based on the SDK certificate check. It also loads that library's beauty item once
 * into the static handle array and builds the draw rectangle, so it must run before drawFrame.
 * drawFrame filters through faceunity when that library is enabled outside AR mode, otherwise
 * through a lazily created FilterVideoProcessor. It then draws plainly, or through
 * MagicEffectRenderer when an effect covers the frame index.
 */
package com.baidu.ugc.editvideo.editvideo.addfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.MediaProcessorSdkCallBack;
import com.baidu.ugc.editvideo.editvideo.particle.ParticleEffect;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.faceunity.gles.GlUtil;
import com.baidu.ugc.editvideo.faceunity.gles.Texture2dProgram;
import com.baidu.ugc.editvideo.filter.FilterValue;
import com.baidu.ugc.editvideo.magicmusic.EffectUtil;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.MagicEffectRenderer;
import com.baidu.ugc.utils.BdFileHelper;
import com.faceunity.wrapper.faceunity;

import java.util.List;

/**
 * 滤镜效果，磨皮以及特效渲染
 */
public class FilterEffectFrameRenderer extends FrameRenderTarget {
    private boolean useOverlay = false;
    private Bitmap overlayBitmap;
    private int overlayTextureId;

    private FullFrameRect frameRect;
    private FilterVideoProcessor filterProcessor;
    private List<BaseEffect> effects;

    /**
     * Handle array passed whole to fuBeautifyImage: slot 0 holds the beauty item and slot 1 the
     * sticker item. Being static, it is shared by every instance, so a nonzero slot 0 lets a later
     * init reuse the loaded item.
     */
    public static int[] itemHandles = new int[]{0, 0, 0};
    private Context context;
    private boolean arMode = false;//当前是否为ar模式
    public static int beautyItemHandle;// 美颜
    public static int stickerItemHandle;// 贴图
    public static int reserveItemHandle;// 保留句柄
    private FilterValue filterValue;

    //粒子特效
    private List<ParticleEffect> particleEffects;

    //是否开启人脸
    private boolean faceunityEnabled;


    public FilterEffectFrameRenderer(Context context, FilterValue filterValue, boolean useOverlay, int previewWidth, int previewHeight) {
        this.useOverlay = useOverlay;
        this.context = context;
        if (filterValue != null) {
            this.filterValue = filterValue;
        }
        // Only the size is set here; this constructor does not call the inherited prepare.
        setSize(previewWidth, previewHeight);
    }

    public FilterEffectFrameRenderer(Context context, FilterValue filterValue, boolean useOverlay, int previewWidth, int previewHeight,
                                 boolean isAr, Handler drawHandler) {
        this.useOverlay = useOverlay;
        this.context = context;
        if (filterValue != null) {
            this.filterValue = filterValue;
        }
        // Hands the size, AR flag and draw handler to the inherited prepare instead of calling
        // setSize.
        prepare(previewWidth, previewHeight, isAr, drawHandler);
    }

    @Override
    public void init() {
        super.init();
        arMode = MediaProcessorSdk.getInstance().isAr();
        MediaProcessorSdkCallBack callBack = null;
        if (MediaProcessorSdk.getInstance() != null) {
            callBack = MediaProcessorSdk.getInstance().getMediaProcessorSdkCallBack();
        }
        int ppt = 0;
        boolean checkCertificateValid = false;

        if (callBack != null) {
            ppt = callBack.checkCertificate("video_muxer");
            checkCertificateValid = callBack.checkCertificateValid(ppt);
        }

        // Faceunity stays off when there is no callback, because checkCertificateValid then keeps
        // its false default; with a callback, a code of 1 that passes the validity check enables
        // it, while a code of 2 disables it.
        if (ppt == 2 || !checkCertificateValid) {
            faceunityEnabled = false;
        } else {
            faceunityEnabled = true;
        }
        frameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));
        if (!arMode && faceunityEnabled) {
            // The package is decoded only while slot 0 is empty; if the stream yields null the
            // handle keeps its old value.
            if (itemHandles[0] == 0) {
                byte[] data = BdFileHelper.loadDataFromStream(MediaProcessorSdk.getInstance().getResInputStream("face_beautification"));
                if (data != null) {
                    beautyItemHandle = faceunity.fuCreateItemFromPackage(data);
                    itemHandles[0] = beautyItemHandle;
                }
            }
            // Keeps slot 0 equal to the static beauty handle even when the load was skipped.
            itemHandles[0] = beautyItemHandle;
        }
        if (useOverlay && overlayBitmap != null) {
            // GLUtils.texImage2D uploads to whatever texture is bound to GL_TEXTURE_2D, so this
            // relies on createTexture2DObject leaving the new texture bound.
            overlayTextureId = frameRect.createTexture2DObject();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, overlayBitmap, 0);
        }
    }

    @Override
    public void release() {
        super.release();
        if (frameRect != null) {
            frameRect.release(false);
            frameRect = null;
        }
        // Mirrors the condition in init; zeroing the static handles and slots makes the next init
        // load the beauty package again.
        if (!arMode) {
            if (faceunityEnabled) {
                faceunity.fuDestroyItem(stickerItemHandle);
                itemHandles[1] = stickerItemHandle = 0;

                faceunity.fuDestroyItem(beautyItemHandle);
                itemHandles[0] = beautyItemHandle = 0;

                faceunity.fuOnDeviceLost();
            }
        }
        if (filterProcessor != null) {
            filterProcessor.release();
        }
    }

    public void setEffects(List<BaseEffect> effects) {
        this.effects = effects;
    }

    public void setParticleEffects(List<ParticleEffect> particleEffects) {
        this.particleEffects = particleEffects;
    }

    @Override
    public void drawFrame(int currentFrameIndex) {
        super.drawFrame(currentFrameIndex);
        if (useOverlay) {
            inputSurface.drawFrame(textureId, texMatrix);
            // Overlay size and margin scale from a 375-unit reference on the shorter side. For
            // 720x1280: mix 720, box 130x72, margin 30, y offset 1280-72-30=1178. In GL
            // coordinates, which start at the bottom, that leaves a 30-pixel gap below the
            // viewport's top edge.
            int mix = width < height ? width : height;
            int overlayW = mix * 68 / 375;
            int overlayH = mix * 38 / 375;
            int overlayLeft = mix * 16 / 375;
            int overlayTop = height - overlayH - overlayLeft;
            GLES20.glViewport(overlayLeft, overlayTop, overlayW, overlayH);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_BLEND);
            // ONE / ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colors.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            frameRect.drawFrame(overlayTextureId, GlUtil.IDENTITY_MATRIX, true);
            GLES20.glDisable(GLES20.GL_BLEND);
            // Restores the full-frame viewport so later draws are not clipped to the overlay box.
            GLES20.glViewport(0, 0, width, height);
        } else {
            int textureId = this.textureId;
            if (!arMode && faceunityEnabled) {
                if (filterValue != null && !TextUtils.isEmpty(filterValue.getValue())) {
                    faceunity.fuItemSetParam(beautyItemHandle, "filter_name", filterValue.getValue());
                    // These two filters always run at full strength, whatever level filterValue
                    // carries.
                    if (filterValue.getValue().equals("cruz") || filterValue.getValue().equals("blackwhite")) {
                        faceunity.fuItemSetParam(beautyItemHandle, "filter_level", 1.0);
                    } else {
                        faceunity.fuItemSetParam(beautyItemHandle, "filter_level", filterValue.getLevel());
                    }
                } else {
                    faceunity.fuItemSetParam(beautyItemHandle, "filter_name", "origin");
                }
                // Every beauty parameter is reset to zero on each frame, so only the color filter
                // changes the image.
                faceunity.fuItemSetParam(beautyItemHandle, "color_level", 0.0);
                faceunity.fuItemSetParam(beautyItemHandle, "blur_level", 0.0);
                faceunity.fuItemSetParam(beautyItemHandle, "cheek_thinning", 0.0);
                faceunity.fuItemSetParam(beautyItemHandle, "eye_enlarging", 0.0);
                faceunity.fuItemSetParam(beautyItemHandle, "face_shape", 0.0);
                faceunity.fuItemSetParam(beautyItemHandle, "face_shape_level", 0.0);
                faceunity.fuItemSetParam(beautyItemHandle, "red_level", 0.0);

                // The beautified result comes back as a new texture id, which replaces the input
                // for the drawing steps below.
                textureId = faceunity.fuBeautifyImage(textureId, 1, width, height, 0, itemHandles);
            } else {
                // Created on the first frame that takes this path, sized to the current width and
                // height, then reused.
                if (filterProcessor == null) {
                    filterProcessor = new FilterVideoProcessor();
                    filterProcessor.setPreviewSize(width, height);
                    filterProcessor.setInputTextureMode(0);
                }
                // Only filter type 2 loads a filter file, and the path and onResume are reapplied
                // on every frame.
                if (filterValue != null && filterValue.getFilterType() == 2) {
                    filterProcessor.setFilter(filterValue.getFilterPath());
                    filterProcessor.onResume();
                }
                textureId = filterProcessor.onProcessFrame(this.textureId, texMatrix);
            }

            // A null effect for this frame index means a plain draw of the filtered texture.
            BaseEffect effect = EffectUtil.getEffectInList(currentFrameIndex, effects);
            if (effect == null) {
                frameRect.drawFrame(textureId, texMatrix);
            } else {
                int duration = effect.duration;
                float progress = 0;
                // Progress is the position inside a repeating cycle: start 10, duration 20, frame
                // 45 gives 35 % 20 = 15, so 0.75. A zero duration keeps progress at 0, since
                // integer % by zero would throw.
                if (duration != 0) {
                    progress = ((currentFrameIndex - effect.startTime) % duration) * 1.0f / duration;
                }

                MagicEffectRenderer.drawEffect(textureId, MagicEffectRenderer.vertexBuffer,
                        MagicEffectRenderer.textureBuffer, texMatrix, effect, progress);
            }
        }
    }
}
