// Stand-in for the UGC SDK's text pattern rule (com.baidu.searchbox.ugc.emoji.edittextrule): watches an edit text for a
// tag character and tells its listener when the user types it.
package com.baidu.searchbox.ugc.emoji.edittextrule;

import android.text.Editable;
import android.widget.EditText;

public abstract class BasePatternRule {
    protected final EditText editText;
    protected char patternTag = '#';
    private PatternTagInputListener patternTagInputListener;
    private boolean callPatternTagInput = true;

    public interface PatternTagInputListener {
        void onPatternTagInput();
    }

    protected BasePatternRule(EditText editText) {
        this.editText = editText;
    }

    public void setPatternTag(char tag) {
        this.patternTag = tag;
    }

    public void setPatternTagInputListener(PatternTagInputListener listener) {
        this.patternTagInputListener = listener;
    }

    public void setIsCallPatternTagInput(boolean call) {
        this.callPatternTagInput = call;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 1 && start < s.length() && s.charAt(start) == patternTag
                && callPatternTagInput && patternTagInputListener != null) {
            patternTagInputListener.onPatternTagInput();
        }
    }

    public void afterTextChanged(Editable s) {
    }
}
