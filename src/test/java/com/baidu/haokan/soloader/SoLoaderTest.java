package com.baidu.haokan.soloader;

import android.content.Context;
import android.os.Looper;

import com.baidu.haokan.soloader.load.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A library bundle is fetched from its address, unpacked into its version folder and loaded. */
@RunWith(RobolectricTestRunner.class)
public class SoLoaderTest {

    @Test
    public void bundleIsFetchedUnpackedAndLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A real shared library of the host JVM stands as the bundle's library.
        File lib = new File(System.getProperty("java.home"), "lib/libzip.so");
        File zip = new File(context.getCacheDir(), "bundle-v1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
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
        final AtomicReference<Boolean> result = new AtomicReference<>();
        loader.setOnLoadCallback(new OnLoadCallback() {
            public void onLoadComplete(boolean success) {
                result.set(success);
            }
        });
        loader.load("file://" + zip.getAbsolutePath());
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, result.get());
        assertTrue(new File(context.getFilesDir(), "so/bundle-v1/res/libzip.so").exists());
    }
}
