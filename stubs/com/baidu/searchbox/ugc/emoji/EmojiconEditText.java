// Stand-in for the UGC SDK's post text field (com.baidu.searchbox.ugc.emoji): an edit text with a length limit, a
// selection listener and pattern rules (e.g. "#topic#") that watch its text.
package com.baidu.searchbox.ugc.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.baidu.searchbox.ugc.emoji.edittextrule.BasePatternRule;

import java.util.LinkedHashMap;
import java.util.Map;

public class EmojiconEditText extends EditText {
    private final Map<String, BasePatternRule> rules = new LinkedHashMap<>();
    private TextSelectChangedListener selectListener;

    public interface TextSelectChangedListener {
        void selectChanged(int selStart, int selEnd);
    }

    public EmojiconEditText(Context context) {
        this(context, null);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (BasePatternRule rule : rules.values()) {
                    rule.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (BasePatternRule rule : rules.values()) {
                    rule.afterTextChanged(s);
                }
            }
        });
    }

    public void setMaxSize(int maxSize) {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
    }

    public void setSelectListener(TextSelectChangedListener listener) {
        this.selectListener = listener;
    }

    public void addRule(String tag, BasePatternRule rule) {
        rules.put(tag, rule);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selectListener != null) {
            selectListener.selectChanged(selStart, selEnd);
        }
    }
}
