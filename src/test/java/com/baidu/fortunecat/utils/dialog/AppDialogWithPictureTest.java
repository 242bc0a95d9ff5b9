package com.baidu.fortunecat.utils.dialog;

import android.app.Activity;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The dialog with a picture, as its builder makes it. */
@RunWith(RobolectricTestRunner.class)
public class AppDialogWithPictureTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    /** Without params the dialog is made with the default ones: one button, labelled OK. */
    @Test
    public void withoutParamsTheDefaultsApply() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppDialogWithPicture dialog = new AppDialogWithPicture.Builder(screen).create(null);
        assertEquals(screen.getString(R.string.dialog_operate_ok), dialog.getOkButton().getText().toString());
    }
}
