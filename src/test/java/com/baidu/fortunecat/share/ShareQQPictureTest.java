package com.baidu.fortunecat.share;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.baidu.fortunecat.FrescoOnHost;
import com.baidu.fortunecat.R;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.hybrid.FCWebViewActivity;
import com.baidu.fortunecat.hybrid.FCWebViewActivityTest;
import com.baidu.fortunecat.ui.home.StandInApp;
import com.baidu.fortunecat.ui.publisher.common.PhoneMediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture that a web page shares (its fcJsBridge shareImage), sent to a QQ friend from the share panel: the image
 * pipeline fetches the picture, the app saves it through the phone's media store and hands its path to the QQ client.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareQQPictureTest {

    @Rule
    public final StandInRule server = StandInRule.agreed();

    /** The phone's media store, which also places the file of each row it is given, where a phone puts it. */
    public static class MediaStoreWithFiles extends PhoneMediaStore {
        final Map<Uri, File> files = new HashMap<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri row = super.insert(uri, values);
            File folder = Environment.getExternalStoragePublicDirectory(values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            folder.mkdirs();
            files.put(row, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
            return row;
        }
    }

    @Test
    public void qqGetsTheSharedPicture() throws Exception {
        FrescoOnHost.useJavaBuffers();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq); // the phone has the QQ client
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaStoreWithFiles store = Robolectric.setupContentProvider(MediaStoreWithFiles.class, MediaStore.AUTHORITY);
        // the store's first picture row writes into its file (Robolectric hands a provider's streams out only so)
        Uri firstRow = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(firstRow, () -> {
            try {
                return new FileOutputStream(store.files.get(firstRow));
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        String link = server.baseUrl() + "web/article/c1";
        FCWebViewActivity page = FCWebViewActivityTest.openByLink(link, "文章");
        FCWebViewActivityTest.bridgeOf(page).invoke("shareImage", "{\"params\":{\"title\":\"和田玉手镯\",\"desc\":\"看看这只\",\"img\":\""
                + server.baseUrl() + "img/bangle.png?w=200&h=120\",\"shareUrl\":\"" + link + "\"},\"callback\":\"onShare\"}");
        StandInApp.waitFor(() -> ShadowDialog.getLatestDialog() != null // once the storage permission is checked
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_share_qq) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_share_qq).performClick();
        Intent[] sent = new Intent[1];
        StandInApp.waitFor(() -> { // fetched by the image pipeline's threads, saved on the app's worker
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                sent[0] = "com.tencent.mobileqq".equals(next.getPackage()) ? next : sent[0];
            }
            return sent[0] != null;
        });
        String path = sent[0].getStringExtra("imageLocalUrl");
        assertNotNull("the picture's path", path);
        byte[] picture = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, size);
        assertEquals(200, size.outWidth);
        assertEquals(120, size.outHeight);
    }
}
