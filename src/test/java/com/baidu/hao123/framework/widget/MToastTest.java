package com.baidu.hao123.framework.widget;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hao123.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A toast in the app's own toast layout shows its text with the named word in the theme colour. */
@RunWith(RobolectricTestRunner.class)
public class MToastTest {

    @Test
    public void customToastHighlightsTheWord() {
        MToast.setCustomToastRes(R.layout.ugc_capture_simple_toast, R.id.ugc_capture_toast_text);
        MToast.showToastWithSpannableText("已关注 猫猫", Toast.LENGTH_SHORT, "猫猫", true);

        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.ugc_capture_toast_text);
        assertEquals("已关注 猫猫", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(4, spanned.getSpanStart(spans[0]));
    }
}
