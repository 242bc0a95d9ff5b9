/*
 * Checks three haokan helpers. SoLoader gets one config naming a library, a callback, and a file
 * address of a zip built on the spot; the test then polls with short sleeps and main-looper idling
 * until the callback reports. HttpFileDownloader fetches a server image whose MD5 the test
 * computes beforehand. TimeUtils formats seconds given either as a string or as a long.
 */
package com.baidu.haokan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.haokan.soloader.OnLoadCallback;
import com.baidu.haokan.soloader.SoFileLoadConfig;
import com.baidu.haokan.soloader.filedownloader.HttpFileDownloader;
import com.baidu.haokan.soloader.load.SoLoader;
import com.baidu.haokan.utils.TimeUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * haokan: a library bundle is fetched from its address, unpacked into its version folder and loaded; a bundle fetched
 * over HTTP is kept only when its MD5 matches the one announced; a video's length shows as a clock.
 */
@RunWith(RobolectricTestRunner.class)
public class HaokanTest {

    /**
     * Only the download test reads from this server.
     */
    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void bundleIsFetchedUnpackedAndLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real shared library of the host JVM stands as the bundle's library.
        File lib = new File(System.getProperty("java.home"), "lib/libzip.so");
        // Named with "-v1" because the unpacked files are expected under so/bundle-v1, the zip's
        // name without its extension.
        File zip = new File(context.getCacheDir(), "bundle-v1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The library sits under res/ inside the zip, and the final check expects that path to
            // be kept when unpacking.
            out.putNextEntry(new ZipEntry("res/libzip.so"));
            out.write(Files.readAllBytes(lib.toPath()));
            out.closeEntry();
        }
        SoLoader loader = new SoLoader(context);
        loader.addConfig(new SoFileLoadConfig() {
            public String getSoFileName() {
                return "libzip.so";
            }

            public boolean isLoadFromNetwork() {
                return true;
            }

            public boolean isLoaded(Context c, File libDir) {
                return new File(libDir, "libzip.so").exists();
            }
        });
        // Starts as null, which the polling loop reads as "no answer yet"; the reference also
        // carries the result across threads.
        final AtomicReference<Boolean> result = new AtomicReference<>();
        loader.setOnLoadCallback(new OnLoadCallback() {
            public void onLoadComplete(boolean success) {
                result.set(success);
            }
        });
        loader.load("file://" + zip.getAbsolutePath());
        // Waits at most 100 × 50 ms = 5 s; each round also idles the main looper so that callbacks
        // posted there can run.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, result.get());
        assertTrue(new File(context.getFilesDir(), "so/bundle-v1/res/libzip.so").exists());
    }

    @Test
    public void keepsOnlyAMatchingDownload() throws Exception {
        // Any body would do here; only its digest matters to the downloader.
        String url = server.baseUrl() + "img/bundle?w=16&h=16";
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // Formatting a positive BigInteger with %032x gives the digest as 32 lowercase hex digits
        // with leading zeros kept.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served)));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        File kept = new File(dir, "bundle-v2.zip");
        // With the matching digest the download is kept, and the file holds exactly the served
        // bytes.
        assertTrue(new HttpFileDownloader().downloadFile(url, kept, md5));
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));

        assertFalse(new HttpFileDownloader().downloadFile(url, new File(dir, "bundle-v3.zip"),
                "00000000000000000000000000000000"));
    }

    /** mm:ss, with the hours in front from one hour on. */
    @Test
    public void durationsShowAsClock() {
        // 90 s gives 01:30, with two-digit minutes. 3723 s is 1 h 2 min 3 s, shown as 1:02:03 with
        // the hours unpadded, and the String and long overloads agree.
        assertEquals("01:30", TimeUtils.convertSecondsToDuration("90"));
        assertEquals("1:02:03", TimeUtils.convertSecondsToDuration("3723"));
        assertEquals("1:02:03", TimeUtils.convertSecondsToDuration(3723L));
    }
}
