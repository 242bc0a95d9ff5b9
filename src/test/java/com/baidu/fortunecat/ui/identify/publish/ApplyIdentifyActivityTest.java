/*
 * Two tests of the appraisal application. publishesTheApplication signs in, turns notifications
 * off, opens u2's center page and taps the apply button. It picks a category in the chooser dialog
 * and builds ApplyIdentifyActivity from the intent the pick started. It fills three picture slots
 * with generated files, types a description and submits, then polls for the success dialog. After
 * that it checks the list of the user's appraisals and the notification invitation. The second
 * test uses PublishPhotoListView alone to check that changing the required slots keeps the photos
 * already added.
 */
package com.baidu.fortunecat.ui.identify.publish;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.model.ApplyIdentifyRequiredEntity;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.identify.profile.IdentifierCenterActivity;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.my.identify.MyIdentifyActivity;
import com.baidu.fortunecat.ui.passport.PushMessageDialog;
import com.baidu.fortunecat.ui.identify.publish.view.PublishPhotoListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking an appraiser from the appraiser's page: a category of the appraiser's, then the application with pictures
 * (gapi/auth/bos upload, gapi/appraisal/articlepub): "my appraisals" then lists it, and, the phone's notifications being off,
 * invites to turn them on (gapi/home/conf).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyIdentifyActivityTest {

    /**
     * Each test talks to this server; the category, its three asked pictures and the appraisal
     * list all come from its answers.
     */
    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void publishesTheApplication() throws Exception {
        // Signed in first, since the application is sent for the signed-in user.
        StandInApp.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13812345678");
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are off so that the invitation to turn them on, checked at the end, has a
        // reason to appear.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), IdentifierCenterActivity.class).putExtra("id", "u2");
        IdentifierCenterActivity center = Robolectric.buildActivity(IdentifierCenterActivity.class, page).setup().get();
        // The title line shows that the server's user data has loaded before the apply button is
        // tapped.
        assertNotNull(StandInApp.waitForText(center.getWindow().getDecorView(), "和田玉鉴定师"));
        center.findViewById(R.id.apply_identify).performClick();
        // A one-element array, because the lambda can only capture an effectively final variable
        // but must hand the dialog out.
        Dialog[] cates = new Dialog[1];
        // Polls until the latest dialog is the category chooser, not some earlier dialog.
        StandInApp.waitFor(() -> (cates[0] = ShadowDialog.getLatestDialog()) instanceof ChooseFortuneTypeDialog);
        View cate = StandInApp.waitForText(cates[0].getWindow().getDecorView(), "和田玉"); // three pictures asked
        assertNotNull(cate);
        while (!cate.hasOnClickListeners()) {
            cate = (View) cate.getParent();
        }
        // Cleared so the next started activity is the one the category pick opens.
        shadowOf(center.getApplication()).clearNextStartedActivities();
        cate.performClick();
        Intent intent = shadowOf(center.getApplication()).getNextStartedActivity();
        assertEquals(ApplyIdentifyActivity.class.getName(), intent.getComponent().getClassName());

        ApplyIdentifyActivity apply = Robolectric.buildActivity(ApplyIdentifyActivity.class, intent).setup().get();
        PublishPhotoListView pictures = apply.findViewById(R.id.pic_list);
        // Slots 0, 1 and 2, one for each of the three pictures the category asks for.
        for (int i = 0; i < 3; i++) {
            pictures.addImageItem(picture("side" + i).getAbsolutePath(), i); // as the album hands them back
        }
        ((EditText) apply.findViewById(R.id.fortune_des_edit)).setText("帮忙看看这块籽料");
        // Lets queued main-thread work run before the submit tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MeTab.tap(apply, R.id.apply_authenticate_bt);
        // The button label comes from resources, so the search follows the app's string.
        String know = apply.getString(R.string.publish_success_dialog_know);
        View ok = null;
        // Up to 100 rounds of 100 ms looper time and 50 ms real sleep; each round looks for the
        // label in the latest dialog, which is null until one shows.
        for (int i = 0; i < 100 && ok == null; i++) { // the upload and the server answer in real time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Dialog latest = ShadowDialog.getLatestDialog();
            ok = latest == null ? null : StandInApp.findText(latest.getWindow().getDecorView(), know);
        }
        assertNotNull("the success dialog", ok);
        // Closing the success dialog is what starts the appraisal list activity read next.
        ok.performClick();

        // "my appraisals" (gapi/user/appraisallist) then lists it
        Intent mine = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyIdentifyActivity.class.getName(), mine.getComponent().getClassName());
        MyIdentifyActivity list = Robolectric.buildActivity(MyIdentifyActivity.class, mine).setup().get();
        assertNotNull(StandInApp.waitForText(list.getWindow().getDecorView(), "帮忙看看这块籽料"));
        // with the phone's notifications off, it invites to turn them on (gapi/home/conf appraisal_message_popup)
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PushMessageDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photosOfRequiredSlotsTheNewCategoryDropsStayAsOtherPhotos() {
        // Built without an activity, on the application context, so no network or screen is
        // involved.
        PublishPhotoListView pictures = new PublishPhotoListView(RuntimeEnvironment.getApplication());
        pictures.setDefaultPhotoRequiredList(Arrays.asList(required("正面"), required("背面"), required("侧面")));
        // Each picture goes into its slot by index: 0, 1 and 2 for the three required names.
        pictures.addImageItem("front.png", 0);
        pictures.addImageItem("back.png", 1);
        pictures.addImageItem("side.png", 2);

        pictures.setDefaultPhotoRequiredList(Collections.singletonList(required("正面"))); // another category, one photo asked

        // All three paths stay, in the order added, though the new category asks for one photo.
        assertEquals(Arrays.asList("front.png", "back.png", "side.png"), pictures.getImageUrlList());
    }

    /**
     * Only the name is set; the other fields keep their defaults.
     */
    private static ApplyIdentifyRequiredEntity required(String name) {
        ApplyIdentifyRequiredEntity entity = new ApplyIdentifyRequiredEntity();
        entity.setName(name);
        return entity;
    }

    /**
     * Writes an 8 x 8 PNG into the cache directory, replacing any file of the same name; PNG is
     * lossless, so the quality argument has no effect.
     */
    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
