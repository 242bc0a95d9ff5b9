// Stand-in for the emotion panel SDK's EmotionLoader: turns text with emotion codes into the text to
// show. The emotions here are plain Unicode characters, so the text is shown as it is.
package com.baidu.spswitch.emotion;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

public final class EmotionLoader {
    private static final EmotionLoader INSTANCE = new EmotionLoader();

    private EmotionLoader() {
    }

    public static EmotionLoader getInstance() {
        return INSTANCE;
    }

    public SpannableString parseEmotion(EmotionType type, Context context, CharSequence text, TextView textView) {
        return new SpannableString(text == null ? "" : text);
    }
}
