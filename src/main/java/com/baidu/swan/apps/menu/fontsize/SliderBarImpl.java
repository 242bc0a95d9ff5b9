/*
 * Base class for the slider's drawing and geometry. Subclasses supply positions, sizes, touch
 * zones and the drawing of background, ticks, labels and thumb, while this class holds the shared
 * style state they draw with. Defaults come from app resources at construction; init(TypedArray)
 * and then setOtherAttrs(Bundle) overwrite them, the latter on every SliderBar.init().
 */
package com.baidu.swan.apps.menu.fontsize;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;

public abstract class SliderBarImpl {
    /**
     * Bundle keys shared with SliderBar's setters; setOtherAttrs reads every one of these
     * constants.
     */
    public static final String TEXT_COLOR = "text_color";
    public static final String TEXT_SIZE = "text_size";
    public static final String TICK_COUNT = "tick_count";
    public static final String TEXT_ARRAY = "text_array";
    public static final String THUMB_COLOR_PRESSED = "thumb_color_pressed";
    public static final String THUMB_COLOR_NORMAL = "thumb_color_normal";
    public static final String SHADOW_COLOR = "shadow_color";
    public static final String SHOW_SHADOW = "show_shadow";
    public static final String CURRENT_INDEX = "current_index";
    public static final String BAR_LINE_COLOR = "bar_line_color";
    public static final String BAR_BG_HEIGHT = "bar_bg_height";
    public static final String BAR_BG_COLOR = "bar_bg_color";

    public View parent;

    /**
     * The default count matches the four default labels, one per tick.
     */
    public int tickCount = 4;
    public String[] textArray = {"小", "中", "大", "特大"};
    /**
     * Read from resources when the object is built, so AppRuntime's application context must be
     * available by then.
     */
    public float barBgHeight = AppRuntime.getAppContext().getResources()
            .getDimensionPixelSize(R.dimen.font_setting_default_bar_bg_height);
    public int textSize = 32;
    public int textColor = AppRuntime.getAppContext().getResources()
            .getColor(R.color.GC4);
    public int thumbColorNormal = AppRuntime.getAppContext().getResources().getColor(R.color.GC16);
    public int thumbColorPressed = AppRuntime.getAppContext().getResources().getColor(R.color.GC16);
    public int barLineColor = AppRuntime.getAppContext().getResources().getColor(R.color.BC132);
    public int barBgColor = AppRuntime.getAppContext().getResources()
            .getColor(R.color.GC33);
    public int shadowColor = AppRuntime.getAppContext().getResources()
            .getColor(R.color.BC145);

    public Paint barBgPaint;
    public Paint textPaint;
    public Paint thumbPressedPaint;
    public Paint thumbPaint;

    public boolean isShowShadow;
    /**
     * Index of the selected tick, kept in step by SliderBar through setCurIndex and the
     * CURRENT_INDEX key.
     */
    public int curIndex;

    public SliderBarImpl(View parent) {
        barBgPaint = new Paint();
        textPaint = new Paint();
        thumbPressedPaint = new Paint();
        thumbPaint = new Paint();
        isShowShadow = true;
        curIndex = 0;
        this.parent = parent;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public abstract void drawBg(Canvas canvas);

    public abstract void drawTicksAndTexts(int curIndex, Canvas canvas);

    public abstract float getBarBgLength();

    public abstract int getDefWidth();

    public abstract int getMinHeight();

    public abstract float getTickDistance();

    public abstract float getTouchZoneX();

    public abstract float getTouchZoneY();

    public abstract float getXCoordinate();

    public abstract float getYCoordinate();

    /**
     * Receives the thumb position and pressed flag stored by SliderBar.Thumb on each draw.
     */
    public abstract void drawThumb(float mX, float mY, boolean mIsPressed, Canvas canvas);

    public abstract void init(TypedArray typedArray);

    /**
     * SliderBar uses a positive result as the thumb's new x and ignores 0 or less.
     */
    public abstract float moveThumb(float x, float barStartX, float barEndX);

    /**
     * Each value falls back to its current field when the key is absent, so calling this on every
     * init() keeps earlier settings. A text array replaces the labels only when present.
     */
    public void setOtherAttrs(Bundle otherAttrs) {
        tickCount = otherAttrs.getInt(TICK_COUNT, tickCount);
        String[] tempTextArray = otherAttrs.getStringArray(TEXT_ARRAY);
        if (tempTextArray != null) {
            textArray = tempTextArray;
        }
        barBgHeight = otherAttrs.getFloat(BAR_BG_HEIGHT, barBgHeight);
        barBgColor = otherAttrs.getInt(BAR_BG_COLOR, barBgColor);
        barLineColor = otherAttrs.getInt(BAR_LINE_COLOR, barLineColor);
        textSize = otherAttrs.getInt(TEXT_SIZE, textSize);
        textColor = otherAttrs.getInt(TEXT_COLOR, textColor);
        thumbColorNormal = otherAttrs.getInt(THUMB_COLOR_NORMAL, thumbColorNormal);
        thumbColorPressed = otherAttrs.getInt(THUMB_COLOR_PRESSED, thumbColorPressed);
        isShowShadow = otherAttrs.getBoolean(SHOW_SHADOW, isShowShadow);
        shadowColor = otherAttrs.getInt(SHADOW_COLOR, shadowColor);
        curIndex = otherAttrs.getInt(CURRENT_INDEX, curIndex);
    }

    public void setParent(SliderBar parent) {
        this.parent = parent;
    }
}
