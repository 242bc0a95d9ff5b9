package com.baidu.fortunecat.ui.message;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.baidu.fortunecat.MainActivity;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.im.imagechooser.ImageChooseActivity;
import com.baidu.fortunecat.im.ui.activity.ActivityChat;
import com.baidu.fortunecat.im.ui.activity.ActivityImage;
import com.baidu.fortunecat.im.util.image.AuthImageDownloader;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.UiUtilsKt;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.my.MeTab;
import com.baidu.fortunecat.ui.publisher.common.PhoneMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM chat as a user's "message" button opens it (startImChat): a text sent from its input stands in the conversation;
 * a picture picked in the chat's album (the phone's media store) and sent stands in it too, and a tap on it opens the
 * picture preview. Chat pictures are fetched with the signed-in session from the service's host alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void aSentTextStandsInTheChat() {
        ActivityChat chat = openChat();

        ((EditText) chat.findViewById(R.id.bd_im_chat_input_txt)).setText("你好，想请您看看这块玉");
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        assertNotNull(StandInApp.waitForText(chat.getWindow().getDecorView(), "你好，想请您看看这块玉"));
    }

    @Test
    public void aSentPictureOpensInThePreviewWhenTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getExternalFilesDir(null), "DCIM/Camera/jade.png");
        picture.getParentFile().mkdirs();
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the phone's album: its media store and storage
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, picture.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityChat chat = openChat();

        // the "more" button, then the album in its panel (shown, and laid out, once the button is tapped)
        chat.findViewById(R.id.bd_im_chat_input_right_btn).performClick();
        StandInApp.waitFor(() -> StandInApp.findExactText(chat.getWindow().getDecorView(),
                chat.getString(R.string.bd_im_photo_album)) != null);
        View album = (View) StandInApp.findExactText(chat.getWindow().getDecorView(),
                chat.getString(R.string.bd_im_photo_album)).getParent();
        album.findViewById(R.id.bd_im_chat_item_img).performClick();
        ShadowActivity.IntentForResult choose;
        do { // after the chat's permission request and the chat itself
            choose = shadowOf(chat).getNextStartedActivityForResult();
        } while (choose != null && !new ComponentName(chat, ImageChooseActivity.class).equals(choose.intent.getComponent()));
        assertNotNull("the album opens", choose);

        // the chooser opens on the camera folder's pictures: the picture's tick, then send
        ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class, choose.intent).setup().get();
        GridView pictures = chooser.findViewById(R.id.imageschooser_lv);
        StandInApp.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
        ((ViewGroup) pictures.getAdapter().getView(0, null, pictures)).getChildAt(1).performClick();
        chooser.findViewById(R.id.imageschooser_lv_layout).findViewById(R.id.imagechooser_send).performClick();
        shadowOf(chat).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        StandInApp.waitFor(() -> chat.findViewById(R.id.bd_im_chating_msg_content_layout) != null);
        View sent = chat.findViewById(R.id.bd_im_chating_msg_content_layout);
        long down = SystemClock.uptimeMillis();
        sent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sent.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent[] opened = new Intent[1];
        StandInApp.waitFor(() -> (opened[0] = StandInApp.started(ActivityImage.class)) != null);
        assertEquals(List.of("file://" + picture.getPath()), opened[0].getStringArrayListExtra(ActivityImage.IMG_FILE_PATH));

        ActivityImage preview = Robolectric.buildActivity(ActivityImage.class, opened[0]).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) preview.findViewById(R.id.bd_im_preview_image)).getChildAt(0);
        StandInApp.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void chatPicturesCarryTheSessionToTheServiceAlone() throws Exception {
        openChat();
        // the downloader that the app's image loader fetches chat pictures with
        var downloader = new AuthImageDownloader(RuntimeEnvironment.getApplication()) {
            String cookieFor(String url) throws IOException {
                return createConnection(url, null).getRequestProperty("Cookie");
            }
        };
        assertEquals("BDUSS=" + PassportManager.INSTANCE.getBduss(), downloader.cookieFor(server.baseUrl() + "img/jade.png"));
        assertNull(downloader.cookieFor("https://pictures.elsewhere.example/jade.png"));
    }

    private ActivityChat openChat() {
        // the main page: a sign-in there signs in to IM too (a guest cannot send pictures)
        Activity from = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInApp.signIn(from, "13812345678");
        PassportManager.INSTANCE.notifyLoginStateChanged(true, null); // as the sign-in form does on its success
        UiUtilsKt.startImChat(from, "玉石老王", "1002", "", true, null);
        ActivityChat chat = MeTab.opened(from, ActivityChat.class);
        assertNotNull(StandInApp.waitForText(chat.getWindow().getDecorView(), "玉石老王"));
        return chat;
    }
}
