package com.baidu.hao123.framework.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hao123.framework.R;
import com.baidu.hao123.framework.widget.dialog.MDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The framework's dialog, toast and spinner. */
@RunWith(RobolectricTestRunner.class)
public class MWidgetTest {

    /** The alert shows its title and message; OK runs its action and closes, any other close counts as cancel. */
    @Test
    public void okRunsItsActionOtherClosesCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder log = new StringBuilder();

        MDialog dialog = alert(activity, log);
        dialog.show();
        assertEquals("删除草稿", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("删除后不可恢复", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        MDialog again = alert(activity, log);
        again.show();
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok cancel ", log.toString());
    }

    /** A dialog built as not cancelable stays open when the back key is pressed. */
    @Test
    public void aNotCancelableDialogStaysOnBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MDialog dialog = new MDialog.AlertDlgBuilder(activity)
                .setTitle("正在上传").setCancelable(false)
                .create();
        dialog.show();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    /** A dialog with its own content view still shows its title and buttons beside that content. */
    @Test
    public void contentViewKeepsTitleAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("草稿内容");
        MDialog dialog = new MDialog.AlertDlgBuilder(activity)
                .setTitle("删除草稿").setContentView(content)
                .setPositiveButton("删除", v -> { })
                .create();
        dialog.show();

        assertTrue(content.isShown());
        assertEquals("删除草稿", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("删除", ((TextView) dialog.findViewById(android.R.id.button1)).getText().toString());
    }

    /** A toast in the app's own toast layout shows its text with the named word in the theme colour. */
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

    /** The spinner turns in whole steps: with 12 steps, 30% of a turn shows as 3 steps (a quarter). */
    @Test
    public void turnsInSteps() {
        MRotateView spinner = new MRotateView(RuntimeEnvironment.getApplication());
        spinner.startAnimation(12, 1000);

        assertEquals(0.25f, spinner.mAnimation.getInterpolator().getInterpolation(0.3f), 0.0001f);
        assertEquals(1000, spinner.mAnimation.getDuration());
    }

    private static MDialog alert(Activity activity, StringBuilder log) {
        return new MDialog.AlertDlgBuilder(activity)
                .setTitle("删除草稿").setMessage("删除后不可恢复")
                .setPositiveButton("删除", v -> log.append("ok "))
                .setNegativeButton("取消", v -> log.append("cancel "))
                .create();
    }
}
