// Stand-in for the emotion panel SDK's BDEmotionPanelManager: fills the panel with a grid of emotions
// (Unicode emoji here); a click tells the listener and, unless it takes the click, types the emotion
// into the edit text.
package com.baidu.spswitch.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.baidu.spswitch.emotion.EmotionType;

public final class BDEmotionPanelManager {
    private static final String[] EMOTIONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE18",
            "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83C\uDF39",
            "\uD83C\uDF89", "\uD83D\uDD25", "\uD83D\uDCB0"};
    private static final BDEmotionPanelManager INSTANCE = new BDEmotionPanelManager();

    public interface OnEmotionClickListener {
        /** true: the listener took the click and nothing is typed. */
        boolean onEmotionClick(EmotionType type, int position, String emotionName, String emotionText);
    }

    private OnEmotionClickListener mListener;
    private ViewGroup mPanel;
    private View mGrid;

    private BDEmotionPanelManager() {
    }

    public static BDEmotionPanelManager getInstance() {
        return INSTANCE;
    }

    public void setOnEmotionClickListener(OnEmotionClickListener listener) {
        mListener = listener;
    }

    public void loadInnerEmotionPanel(Context context, ViewGroup panel, final EditText editText, boolean nightMode) {
        dismiss();
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        int size = UIUtils.dp2px(context, 44);
        for (int i = 0; i < EMOTIONS.length; i++) {
            final int position = i;
            final TextView item = new TextView(context);
            item.setText(EMOTIONS[i]);
            item.setTextSize(24);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = EMOTIONS[position];
                    boolean taken = mListener != null
                            && mListener.onEmotionClick(EmotionType.EMOTION_CLASSIC_TYPE, position, text, text);
                    if (!taken && editText != null) {
                        editText.getText().insert(Math.max(0, editText.getSelectionStart()), text);
                    }
                }
            });
            grid.addView(item);
        }
        panel.addView(grid);
        mPanel = panel;
        mGrid = grid;
    }

    public void dismiss() {
        if (mPanel != null && mGrid != null) {
            mPanel.removeView(mGrid);
        }
        mPanel = null;
        mGrid = null;
        mListener = null;
    }
}
