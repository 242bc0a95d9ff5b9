package com.baidu.haokan.soloader.filedownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.fortunecat.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;

/** A bundle fetched over HTTP is kept when its MD5 matches the one announced, and refused when not. */
@RunWith(RobolectricTestRunner.class)
public class HttpFileDownloaderTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void keepsOnlyAMatchingDownload() throws Exception {
        String url = server.baseUrl() + "img/bundle?w=16&h=16";
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served)));
        File dir = RuntimeEnvironment.getApplication().getCacheDir();

        File kept = new File(dir, "bundle-v2.zip");
        assertTrue(new HttpFileDownloader().downloadFile(url, kept, md5));
        assertArrayEquals(served, Files.readAllBytes(kept.toPath()));

        assertFalse(new HttpFileDownloader().downloadFile(url, new File(dir, "bundle-v3.zip"),
                "00000000000000000000000000000000"));
    }
}
