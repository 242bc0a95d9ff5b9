// Stand-in for the UGC SDK's topic rule (com.baidu.searchbox.ugc.emoji.edittextrule): finds the "#topic#" parts of the
// post text, highlights them, keeps their list and tells its listener when their number changes.
package com.baidu.searchbox.ugc.emoji.edittextrule;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicRule extends BasePatternRule {
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#4E6EF2");

    private final List<String> topics = new ArrayList<>();
    private TopicMapSizeChangeListener sizeChangeListener;

    public interface TopicMapSizeChangeListener {
        void onSizeChange(int size);
    }

    public TopicRule(EditText editText) {
        super(editText);
    }

    public void setTopicMapSizeChangeListener(TopicMapSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    private Pattern pattern() {
        String quoted = Pattern.quote(String.valueOf(patternTag));
        String inClass = Character.isLetterOrDigit(patternTag) ? String.valueOf(patternTag) : "\\" + patternTag;
        return Pattern.compile(quoted + "([^\\s" + inClass + "]+)" + quoted);
    }

    /** Highlights the topics in the text and updates the list. */
    public void highLightMatchString() {
        Editable text = editText.getEditableText();
        if (text == null) {
            return;
        }
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        int before = topics.size();
        topics.clear();
        Matcher m = pattern().matcher(text);
        while (m.find()) {
            topics.add(m.group(1));
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (sizeChangeListener != null && before != topics.size()) {
            sizeChangeListener.onSizeChange(topics.size());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        highLightMatchString();
    }

    /** Puts the given topics at the end of the text (when missing) and highlights them. */
    public void setRuleFromTopicList(List<String> list) {
        if (list == null) {
            return;
        }
        Editable text = editText.getEditableText();
        for (String topic : list) {
            String tagged = patternTag + topic + patternTag;
            if (text != null && text.toString().indexOf(tagged) < 0) {
                text.append(tagged);
            }
        }
        highLightMatchString();
    }

    /** Fills the given list with the topics now in the text. */
    public void obtainTopicList(List<String> out) {
        if (out == null) {
            return;
        }
        highLightMatchString();
        out.clear();
        out.addAll(topics);
    }
}
