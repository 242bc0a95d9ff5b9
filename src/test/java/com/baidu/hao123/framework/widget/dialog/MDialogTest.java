package com.baidu.hao123.framework.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The framework's alert shows its title and message; OK runs its action and closes, any other close counts as cancel. */
@RunWith(RobolectricTestRunner.class)
public class MDialogTest {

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

    private static MDialog alert(Activity activity, StringBuilder log) {
        return new MDialog.AlertDlgBuilder(activity)
                .setTitle("删除草稿").setMessage("删除后不可恢复")
                .setPositiveButton("删除", v -> log.append("ok "))
                .setNegativeButton("取消", v -> log.append("cancel "))
                .create();
    }
}
