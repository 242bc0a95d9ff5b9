/*
 * Draws a horizontal timeline bar that maps each effect's time span onto the view's measured width
 * in proportion to the video length. A caller sets the effect data, a base type (1 magic, 2 time,
 * 3 particle, 4 transition) and the video length, and onDraw picks one branch from the base type,
 * then calls invalidate to request the next frame. When the data's time effect is TIME_REVERSE,
 * the spans of magic, particle and transition effects are mirrored so that time runs right to
 * left. Particle spans are tiled with texture bitmaps, cached per effect type; the other spans are
 * filled rectangles colored by MagicColorUtils.
 */
package com.baidu.ugc.editvideo.magicmusic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.ugc.R;
import com.baidu.ugc.editvideo.editvideo.particle.ParticleEffect;
import com.baidu.ugc.editvideo.editvideo.particle.PositionContainer;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicBar extends View {
    private VideoEffectData mEffectData;
    private Paint mEffectPaint;
    private int mVideoLength;
    private int mBaseType;
    /**
     * Lazily filled by getBitmapByEffectType; each decoded thumbnail is kept for the life of the
     * view and reused on later frames.
     */
    private Map<EffectType, Bitmap> mBitmapMap;
    private Map<EffectType, Integer> mResMap;  // effect type -> drawable res id
    /**
     * Side length in pixels of the square thumbnail made from each particle texture.
     */
    private int mOneImgWidth = 0;


    public MagicBar(Context context) {
        super(context);
        // The maps are created before init because init fills mResMap.
        mBitmapMap = new HashMap<>();
        mResMap = new HashMap<>();
        init();
    }

    public MagicBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBitmapMap = new HashMap<>();
        mResMap = new HashMap<>();
        init();
    }

    public MagicBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBitmapMap = new HashMap<>();
        mResMap = new HashMap<>();
        init();
    }

    /**
     * Setters only store values; the invalidate call at the end of onDraw makes the next frame
     * pick them up.
     */
    public void setEffectData(VideoEffectData data){
        mEffectData = data;
    }

    /**
     * Values 1 to 4 select a branch in onDraw; any other value draws nothing.
     */
    public void setEffectBaseType(int baseType){
        mBaseType = baseType;
    }

    /**
     * Shares units with the effects' startTime/endTime; zero or less skips magic, particle and
     * transition drawing.
     */
    public void setVideoLength(int videoLength){
        mVideoLength= videoLength;
    }

    private void init(){
        mEffectPaint = new Paint();
        mEffectPaint.setStyle(Paint.Style.FILL);
        mResMap.put(EffectType.PARTICLE_HEART, R.drawable.tex_line_1_love);
        mResMap.put(EffectType.PARTICLE_SNOW, R.drawable.tex_line_2_snow);
        mResMap.put(EffectType.PARTICLE_SAKULA, R.drawable.tex_line_3_sakula);
        mResMap.put(EffectType.PARTICLE_BANANA, R.drawable.tex_line_4_banana);
        mResMap.put(EffectType.PARTICLE_SNOWFLAKE, R.drawable.tex_line_5_snows);
        mResMap.put(EffectType.PARTICLE_BOMB, R.drawable.tex_line_6_bomb);

        mResMap.put(EffectType.PARTICLE_FLAME, R.drawable.tex_line_7_little_flame);
        mResMap.put(EffectType.PARTICLE_MAGICSTICK, R.drawable.tex_line_8_oblivion);
        mResMap.put(EffectType.PARTICLE_PINKSTAR, R.drawable.tex_line_9_jasonchoi_swirl02);
        mResMap.put(EffectType.PARTICLE_FLASH, R.drawable.tex_line_10_jasonchoi_flash);

        // The reverse particle branch tiles the full 48px thumbnail, while the forward branch uses
        // 24px slices of it.
        mOneImgWidth = 48;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also skips invalidate, so the redraw cycle stops until something else
        // invalidates the view.
        if(mEffectData == null){
            return;
        }
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();

        switch (mBaseType){
            case 1:{
                drawMagicEffect(canvas, mWidth, mHeight);
            } break;
            case 2:{
                drawTimeEffect(canvas, mWidth, mHeight);
            } break;
            case 3:{
                drawParticleEffect(canvas, mWidth, mHeight);
            } break;
            case 4:{
                drawTransitionEffect(canvas, mWidth, mHeight);
            } break;
        }

        // Requested after every drawn frame, so the bar repaints continuously while data is set.
        invalidate();
    }

    /**
     * Example: length 10000 and width 500 put an effect at 2000–4000 at x 100..200; under reverse
     * it spans (10000-4000)*500/10000 = 300 up to 400.
     */
    private void drawMagicEffect(Canvas canvas, int mWidth, int mHeight){
        // Iterates over a copy, so changes to the data's list during the loop do not affect this
        // pass.
        List<BaseEffect> baseEffects = new ArrayList<>(mEffectData.getMagicEffectList());
        if(!ListUtils.isEmpty(baseEffects) && mVideoLength > 0){
            for(BaseEffect baseEffect : baseEffects){
                if(baseEffect == null){
                    continue;
                }
                mEffectPaint.setColor(MagicColorUtils.getMagicColor(baseEffect.effectType));
                float startX;
                float endX;
                if(mEffectData.getTimeEffect() != null && mEffectData.getTimeEffect().effectType == EffectType.TIME_REVERSE){
                    startX = (mVideoLength-baseEffect.endTime)*mWidth*1.0f/mVideoLength;
                    endX = (mVideoLength-baseEffect.startTime)*mWidth*1.0f/mVideoLength;
                } else {
                    startX = baseEffect.startTime*mWidth*1.0f/mVideoLength;
                    endX = baseEffect.endTime*mWidth*1.0f/mVideoLength;
                }
                canvas.drawRect(startX, 0, endX, mHeight, mEffectPaint);
            }
        }
    }

    private void drawParticleEffect(Canvas canvas, int mWidth, int mHeight){
        List<ParticleEffect> particleEffects = new ArrayList<>(mEffectData.getParticleEffect());
        if(!ListUtils.isEmpty(particleEffects) && mVideoLength > 0){
            for(ParticleEffect particleEffect : particleEffects){
                if(particleEffect == null){
                    continue;
                }
                // One bitmap per effect, shared by all of that effect's touch spans.
                Bitmap theBitmap = getBitmapByEffectType(particleEffect.mType);

                List<PositionContainer> containerList = particleEffect.mTouchList;
                for (int i = 0; i < containerList.size(); i++) {
                    PositionContainer container = containerList.get(i);
                    mEffectPaint.setColor(MagicColorUtils.getMagicColor(EffectType.SCALE_SMALL));
                    if(mEffectData.getTimeEffect() != null && mEffectData.getTimeEffect().effectType == EffectType.TIME_REVERSE){
                        float startX = (mVideoLength-container.endTime)*mWidth*1.0f/mVideoLength;
                        float endX = (mVideoLength-container.startTime)*mWidth*1.0f/mVideoLength;

                        // Centers the band vertically when the view is taller than the bitmap; for
                        // example, height 80 with a 48px bitmap gives y = 16, otherwise it starts
                        // at the top.
                        int y = 0;
                        if(mHeight > theBitmap.getHeight()){
                            y = (mHeight - theBitmap.getHeight())/2;
                        }
                        Rect mSrcRect = new Rect(0, 0, theBitmap.getWidth(), theBitmap.getHeight());
                        int left = (int) startX, right = (int) endX;
                        Rect mDestRect = new Rect(left, y, right, y + theBitmap.getHeight());
                        // tile whole bitmaps from the right end, then fill the remainder on the left
                        while ((int)(right - startX) >= theBitmap.getWidth()) {
                            mSrcRect.right = theBitmap.getWidth();
                            // Example: startX 100.5 and endX 230 give left 100 and right 230;
                            // whole tiles fill 182..230 and 134..182, then 134-100.5 truncates to
                            // 33, which is less than 48, so the loop ends.
                            mDestRect.left = right - theBitmap.getWidth();
                            mDestRect.right = right;
                            canvas.drawBitmap(theBitmap, mSrcRect, mDestRect, mEffectPaint);
                            right -= theBitmap.getWidth();
                        }
                        // Continuing the example, 134-100 leaves 34 pixels to cover at the left
                        // end.
                        int bmpneed = right - left;
                        if(bmpneed > 0){
                            // Uses the bitmap's rightmost bmpneed columns, so the partial piece
                            // fills the gap without scaling; in the example, source columns 14..48
                            // go to 100..134.
                            mSrcRect.left = theBitmap.getWidth()-bmpneed;
                            mSrcRect.right = theBitmap.getWidth();
                            mDestRect.left = left;
                            mDestRect.right = right;
                            canvas.drawBitmap(theBitmap, mSrcRect, mDestRect, mEffectPaint);
                        }
                    } else {
                        float startX = container.startTime*mWidth*1.0f/mVideoLength;
                        float endX = container.endTime*mWidth*1.0f/mVideoLength;

                        int y = 0;
                        if(mHeight > theBitmap.getHeight()){
                            y = (mHeight - theBitmap.getHeight())/2;
                        }
                        Rect mSrcRect = new Rect(0, 0, theBitmap.getWidth(), theBitmap.getHeight());
                        int left = (int) startX, right = (int) endX;
                        // The destination is 24px high while the source keeps the bitmap's full
                        // height, so each slice is scaled vertically into the band.
                        Rect mDestRect = new Rect(left, y, right, y+24);
                        // tile 24px slices of the bitmap from the left end, then fill the remainder
                        while ((int)(endX - left) >= 24) {
                            mSrcRect.right = 24;
                            mDestRect.left = left;
                            mDestRect.right = left + 24;
                            canvas.drawBitmap(theBitmap, mSrcRect, mDestRect, mEffectPaint);
                            left += 24;
                        }

                        // Measured from the float endX, so in the example 22.4 is truncated to a
                        // 22-column source drawn into 148..170.
                        float bmpneed = endX - left;
                        if(bmpneed > 0){
                            int bmpneedInt = (int) bmpneed;
                            mSrcRect.right = bmpneedInt;

                            mDestRect.left = left;
                            mDestRect.right = right;

                            canvas.drawBitmap(theBitmap, mSrcRect, mDestRect, mEffectPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws only the time effect's own span, unmirrored, as one filled rectangle.
     */
    private void drawTimeEffect(Canvas canvas, int mWidth, int mHeight){
        BaseEffect baseEffect = mEffectData.getTimeEffect();
        if(baseEffect == null){
            return;
        }
        // Any time effect type other than reverse produces no mark on the bar.
        if(baseEffect.effectType != EffectType.TIME_REVERSE){
            return;
        }
        mEffectPaint.setColor(MagicColorUtils.getMagicColor(baseEffect.effectType));
        float startX = baseEffect.startTime*mWidth*1.0f/mVideoLength;
        float endX = baseEffect.endTime*mWidth*1.0f/mVideoLength;
        canvas.drawRect(startX, 0, endX, mHeight, mEffectPaint);
    }


    /**
     * Uses the same proportional and mirrored mapping as drawMagicEffect, applied to the
     * transition list.
     */
    private void drawTransitionEffect(Canvas canvas, int mWidth, int mHeight){
        List<BaseEffect> baseEffects = new ArrayList<>(mEffectData.getTransitionEffectList());
        if(!ListUtils.isEmpty(baseEffects) && mVideoLength > 0){
            for(BaseEffect baseEffect : baseEffects){
                if(baseEffect == null){
                    continue;
                }
                mEffectPaint.setColor(MagicColorUtils.getMagicColor(baseEffect.effectType));
                float startX;
                float endX;
                if(mEffectData.getTimeEffect() != null && mEffectData.getTimeEffect().effectType == EffectType.TIME_REVERSE){
                    startX = (mVideoLength-baseEffect.endTime)*mWidth*1.0f/mVideoLength;
                    endX = (mVideoLength-baseEffect.startTime)*mWidth*1.0f/mVideoLength;
                } else {
                    startX = baseEffect.startTime*mWidth*1.0f/mVideoLength;
                    endX = baseEffect.endTime*mWidth*1.0f/mVideoLength;
                }
                canvas.drawRect(startX, 0, endX, mHeight, mEffectPaint);
            }
        }
    }

    /**
     * On a cache miss, decodes the drawable mapped in mResMap and turns it into a center-cropped
     * mOneImgWidth square; OPTIONS_RECYCLE_INPUT lets the full-size decode be recycled once the
     * thumbnail exists.
     */
    private Bitmap getBitmapByEffectType(EffectType effectType){
        Bitmap theBitmap = mBitmapMap.get(effectType);
        if(theBitmap == null){
            Bitmap orgBitmap = BitmapFactory.decodeResource(getResources(), mResMap.get(effectType));
            // thumbnail
            Bitmap realBitmap = ThumbnailUtils.extractThumbnail(orgBitmap, mOneImgWidth, mOneImgWidth,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            mBitmapMap.put(effectType, realBitmap);
        }
        // Reads back from the map, so the result is the same cached instance on every later call.
        return mBitmapMap.get(effectType);
    }
}
