/*
 * An EditText that can cap input length with a weighted character count, reject inserted emoji or
 * all-space input, and draw a "current/max" counter inside its own right edge. The constructors
 * load the limit, filters, counter sizes, colours and position from layout attributes into two
 * Paints. A text watcher enforces the rules on every edit: beforeTextChanged saves the old text,
 * onTextChanged reverts disallowed insertions, and afterTextChanged truncates past the limit and
 * invalidates. onDraw then uses the three position helpers to place the counter.
 */
package com.baidu.fortunecat.im.ui.material.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.util.Utils;

public class CountDownEditText extends AppCompatEditText {

    /**
     * Sentinel limit: while maximumTextLength equals this, no truncation happens and no counter is
     * drawn.
     */
    public static final int UNLIMITED = -100;

    /**
     * Passed to getDimension as a fallback, so it is used as raw pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_COLOR = Color.GRAY;

    /**
     * Values of the limitStyle attribute; any value other than RIGHT_TOP draws at the bottom.
     */
    private static final int RIGHT_TOP = 0;
    private static final int RIGHT_BOTTOM = 1;

    private int maximumTextLength; // 允许的最大文本长度
    private int currentTextLength; // 当前文本长度

    private int limitTextPositionStyle; // 限制文字的位置样式

    private float maximumTextSize; // 最大文字大小
    private int maximumTextColor; // 最大文字颜色

    private float currentTextSize; // 当前文字大小
    private int curremtTextColor; // 当前文字颜色

    private Paint maximumTextPaint; // 字数上限画笔
    private Paint currentTextPaint; // 当前字数画笔

    private boolean emojiEnable = false;
    private boolean spaceEnable = true;

    private boolean limitTextVisible = true;
    /**
     * Holds the text from before the current edit, so a rejected insertion can be undone.
     */
    private String beforeText;  // 保存上次的内容
    /**
     * Set just before reverting with setText, so the watcher calls that the revert itself triggers
     * are skipped once.
     */
    private boolean hasReset = false; // 是否已经重置过输入内容

    private Toast emojiDisableToast = null;

    public CountDownEditText(Context context) {
        super(context);
        initComponents(context, null);
    }

    public CountDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents(context, attrs);
    }

    public CountDownEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initComponents(context, attrs);
    }

    private void initComponents(Context context, AttributeSet attrs) {
        maximumTextPaint = new Paint();
        currentTextPaint = new Paint();

        // Default used when the layout gives no attributes.
        maximumTextLength = UNLIMITED;
        currentTextLength = 0;

        // 读取布局文件中的自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownEditText);
        if (attributes != null) {
            // Unless the layout sets this attribute, the limit stays UNLIMITED, so counting
            // stays off.
            maximumTextLength = attributes.getInt(R.styleable.CountDownEditText_limitTextLength,
                    UNLIMITED);
            limitTextVisible = attributes.getBoolean(R.styleable.CountDownEditText_limitTextVisible, true);
            emojiEnable = attributes.getBoolean(R.styleable.CountDownEditText_emojiEnable, false);
            spaceEnable = attributes.getBoolean(R.styleable.CountDownEditText_spaceEnable, true);

            maximumTextSize = attributes.getDimension(
                    R.styleable.CountDownEditText_maxTextSize, DEFAULT_TEXT_SIZE);
            maximumTextColor = attributes.getColor(
                    R.styleable.CountDownEditText_maxTextColor, DEFAULT_TEXT_COLOR);

            currentTextSize = attributes.getDimension(
                    R.styleable.CountDownEditText_curTextSize, DEFAULT_TEXT_SIZE);
            curremtTextColor = attributes.getColor(
                    R.styleable.CountDownEditText_curTextColor, DEFAULT_TEXT_COLOR);

            // The fallback 1 is RIGHT_BOTTOM.
            limitTextPositionStyle = attributes.getInt(R.styleable.CountDownEditText_limitStyle, 1);
        }
        maximumTextPaint.setTextSize(maximumTextSize);
        maximumTextPaint.setColor(maximumTextColor);

        currentTextPaint.setTextSize(currentTextSize);
        currentTextPaint.setColor(curremtTextColor);

        // 监听输入内容变化，控制文字上限长度
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // currentTextLength is only recomputed while a limit is set, so the drawn count
                // matches the text after each edit.
                if (maximumTextLength != UNLIMITED) {
                    currentTextLength = Utils.countWordsLength(getText().toString());
                    // 当显示字数超出上限时，截断超出部分字符
                    if (currentTextLength > maximumTextLength) {
                        String lastString = s.toString();
                        // The cut point comes from getCharPosWithWordsLength, so the kept prefix
                        // uses its half-weight rule for ASCII characters. setText re-enters this
                        // watcher with the shorter text.
                        String subString = lastString.substring(0, getCharPosWithWordsLength(lastString, maximumTextLength));
                        setText(subString);
                        // Moves the cursor to the end, since setText would otherwise leave it at
                        // the start.
                        setSelection(subString.length());
                    }
                }
                invalidate();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // With both emoji and spaces allowed there is nothing to filter, so the old text
                // is not kept.
                if (emojiEnable && spaceEnable) {
                    return;
                }
                // During a revert, beforeText must keep the text being restored rather than be
                // overwritten.
                if (hasReset) {
                    return;
                }
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (emojiEnable && spaceEnable) {
                    return;
                }
                if (hasReset) {
                    // Clears the flag and skips checking the text just restored, which would
                    // otherwise be checked again.
                    hasReset = false;
                    return;
                }
                // Only the newly inserted segment is checked, so existing content is never
                // rejected again.
                String s1 = s.subSequence(start, start + count).toString();
                boolean lastNameContainsEmoji = false;
                boolean lastNameIsAllSpace = false;
                if (!emojiEnable) { // 只有当不允许使用emoji时才检测emoji
                    lastNameContainsEmoji = Utils.containsEmoji(s1);
                }
                if (!spaceEnable && !TextUtils.isEmpty(s1)) { // 只有当不允许使用space时才检测space
                    // True only when the insertion is non-empty and made only of ' ' characters;
                    // pasting "a b" is allowed, typing a lone space is not.
                    lastNameIsAllSpace = TextUtils.isEmpty(s1.replaceAll(" ", ""));
                }
                if (lastNameContainsEmoji || lastNameIsAllSpace) {
                    hasReset = true;
                    // Restores the whole field to its state before this edit, dropping the entire
                    // insertion.
                    setText(beforeText);
                    setSelection(beforeText.length());
                    if (!emojiEnable && lastNameContainsEmoji) {
                        if (emojiDisableToast == null) {
                            Toast.makeText(getContext(), R.string.bd_im_group_count_down_edittext_disable_emoji_tip, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.bd_im_group_count_down_edittext_disable_emoji_tip, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取按字数计算，长度为length时的字符位置
     * 中文一个字计为1，ASCII字符计为0.5
     */
    public int getCharPosWithWordsLength(String str, int length) {
        // A limit of zero or an empty string keeps nothing.
        if (TextUtils.isEmpty(str) || length == 0) {
            return 0;
        }
        // Each char weighs at most 1, so a string no longer than the limit always fits whole.
        if (length >= str.length()) {
            return str.length();
        }
        float size = 0;
        int charIndex = 0;
        // Adds 0.5 for chars 1..126 and 1 for the rest, and returns the index of the first char
        // that pushes the total past the limit. Example: "abcde" with length 2 gives 0.5, 1.0,
        // 1.5, 2.0, then 2.5 > 2 at 'e', so 4 is returned and "abcd" is kept.
        for (char c : str.toCharArray()) {
            if (c > 0 && c < 127) {
                size += 0.5;
            } else {
                size++;
            }
            if (size > length) {
                return charIndex;
            }
            charIndex++;
        }
        return charIndex;
    }

    // 限制数字当前数字显示位置X坐标
    public float getLimitIndicatorCurX(String currentNumber, String maxNumber) {
        int currentLength = 0;
        if (!TextUtils.isEmpty(currentNumber)) {
            currentLength = currentNumber.length();
        }
        float[] widths0 = new float[currentLength];
        currentTextPaint.getTextWidths(currentNumber, widths0);
        int maxLength = 0;
        if (!TextUtils.isEmpty(maxNumber)) {
            maxLength = maxNumber.length();
        }
        float[] widths1 = new float[maxLength];
        maximumTextPaint.getTextWidths(maxNumber, widths1);
        float charsWidth = 0;
        for (float cw0 : widths0) {
            charsWidth += cw0;
        }
        for (float cw1 : widths1) {
            charsWidth += cw1;
        }
        // Right-aligns the combined width of the count and the "/max" text at the inner right
        // edge, so the count sits directly left of the max part. getScrollX keeps it in place
        // while the content scrolls horizontally.
        return getWidth() + getScrollX() - charsWidth - getPaddingRight();
    }

    // 限制数字最大值显示位置X坐标
    public float getLimitIndicatorMaxX(String drawText) {
        int strLength = 0;
        if (!TextUtils.isEmpty(drawText)) {
            strLength = drawText.length();
        }
        float[] widths = new float[strLength];
        maximumTextPaint.getTextWidths(drawText, widths);
        float charsWidth = 0;
        for (float cw : widths) {
            charsWidth += cw;
        }
        // Right-aligns only the "/max" text at the inner right edge.
        return getWidth() + getScrollX() - charsWidth - getPaddingRight();
    }

    // 限制数字Y坐标
    public float getLimitIndicatorY() {
        float limitIndicatorY;
        switch (limitTextPositionStyle) {
        case RIGHT_TOP:
            // The baseline sits below the top padding by the larger of the two text sizes, so the
            // taller text stays inside the top edge.
            limitIndicatorY = getScrollY() + getPaddingTop() + (maximumTextSize > currentTextSize ? maximumTextSize : currentTextSize);
            break;
        case RIGHT_BOTTOM:
        default:
            // The baseline rests on the bottom padding. getScrollY keeps the counter fixed while
            // the text scrolls.
            limitIndicatorY = getScrollY() + getHeight() - getPaddingBottom();
            break;
        }
        return limitIndicatorY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn when no limit is set or the counter is hidden.
        if (maximumTextLength == UNLIMITED || !limitTextVisible) {
            return;
        }
        // Example: with a count of 12 and a limit of 20, "12" is drawn in the current paint,
        // immediately followed by "/20" in the max paint.
        String currentStrDraw = String.valueOf(currentTextLength);
        String maxStrDraw = "/" + maximumTextLength;
        float curX = getLimitIndicatorCurX(currentStrDraw, maxStrDraw);
        float maxX = getLimitIndicatorMaxX(maxStrDraw);
        float y = getLimitIndicatorY();
        canvas.drawText(currentStrDraw, curX, y, currentTextPaint);
        canvas.drawText(maxStrDraw, maxX, y, maximumTextPaint);
    }

    /**
     * 设置当前字数颜色
     */
    public void setCurTextColor(int color) {
        // This only changes the paint, so the new colour appears on the next redraw.
        currentTextPaint.setColor(color);
    }

    /**
     * 设置最大字数颜色
     */
    public void setMaxTextColor(int color) {
        // Likewise, this takes effect on the next redraw.
        maximumTextPaint.setColor(color);
    }

}
