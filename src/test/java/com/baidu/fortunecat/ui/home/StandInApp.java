package com.baidu.fortunecat.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.FortuneCatApplication;
import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;
import com.baidu.fortunecat.ui.passport.RequestUserInfoKt;
import com.baidu.sapi2.SapiAccountManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the screens' tests: a fresh stand-in server on one port for the whole run (the app's HTTP
 * client keeps the first base URL it was given), the app pointed at it, and the app initialized as
 * the consent dialog's "agree" does it.
 */
public final class StandInApp {

    private static StandInServer current;

    private StandInApp() {
    }

    public static StandInServer start() throws IOException {
        if (current != null) {
            current.stop();
        }
        // the same port as every other stand-in of this run (StandInSetting keeps it)
        StandInServer server = StandInSetting.startAndPoint();
        current = server;
        ((FortuneCatApplication) RuntimeEnvironment.getApplication()).initialized(null);
        // a new process: the double-tap guards keep no tap of an earlier test (each test's clock starts over)
        clearLastTap("com.baidu.fortunecat.ui.UiUtilsKt");
        clearLastTap("com.baidu.yimei.publisher.FaskClickUtilsKt");
        // ... and no activity of an earlier test in the app's activity stack
        com.baidu.fortunecat.utils.ActivityStack.INSTANCE.getStack().clear();
        return server;
    }

    private static void clearLastTap(String className) {
        try {
            Field last = Class.forName(className).getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in with the code the sign-in service texts, then loads the profile as the app's login
     * dialog does after a sign-in (doRequestUserInfo: it saves the uid that drafts and posts go under).
     */
    public static void signIn(Activity from, String phone) {
        SapiAccountManager accounts = SapiAccountManager.getInstance();
        accounts.sendSmsCode(phone);
        accounts.loginBySms(phone, textedCode());
        RequestUserInfoKt.doRequestUserInfo(from, null);
        for (int i = 0; i < 100 && !PassportManager.INSTANCE.getBduss().isEmpty()
                && (PassportManager.INSTANCE.getUid() == null || PassportManager.INSTANCE.getUid().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /**
     * Signs in, then has the server take the app's session as its stored user buid (standin/bind) and reloads the
     * profile as the app does after a sign-in, so that the app is that user (own content, orders, appraisals).
     */
    public static void signInAs(Activity from, String phone, StandInRule server, String buid) throws IOException {
        signIn(from, phone);
        server.get("standin/bind?buid=" + buid);
        RequestUserInfoKt.doRequestUserInfo(from, null);
        for (int i = 0; i < 100 && !buid.equals(PassportManager.INSTANCE.getUid()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /** Runs the main looper for 3 s while the stand-in server answers in real time. */
    public static void settle() {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50); // the stand-in server answers in real time
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The sign-in code that the sign-in stand-in texted last. */
    public static String textedCode() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        for (int i = all.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("\\d{6}").matcher(String.valueOf(all.get(i).extras.getCharSequence(Notification.EXTRA_TEXT)));
            if (m.find()) {
                return m.group();
            }
        }
        throw new AssertionError("no code was texted");
    }

    /** The first view under root (root too), depth first, that is of the type; null if none. */
    public static <T> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = findView(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits for the one picture saved in the phone's camera folder and checks that it is the stand-in's picture of that
     * path (the stand-in's PNGs are one colour, which it derives from the path: StandInServer.png) at the given width;
     * read from its bytes, as BitmapFactory.decodeFile needs java.io opened to the JVM under native graphics.
     */
    public static void assertSavedStandInPicture(String path, int width) throws IOException {
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        waitFor(() -> camera.list() != null && camera.list().length == 1);
        byte[] saved = Files.readAllBytes(camera.listFiles()[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(width, picture.getWidth());
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs(((pixel >> shift) & 0xff) - ((rgb >> shift) & 0xff)) < 8);
        }
    }

    /**
     * Runs the main looper while the stand-in server answers, until the condition holds (10 s at most); fails if it never
     * does. The condition is asked once after each step, so it may take what it finds (a started activity's intent).
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("the condition did not hold in 10 s", i < 100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
    }

    /**
     * The last intent since the last look that started an activity of that class; null if none did. Every start so far
     * is taken from the app's list (others are passed over), so that the next look sees only later starts.
     */
    public static Intent started(Class<?> screen) {
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Waits (the server answers in real time) until a view under root shows the text; null if none does in 10 s. */
    public static View waitForText(View root, String text) {
        for (int i = 0; i < 100; i++) {
            View found = findText(root, text);
            if (found != null) {
                return found;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }
        return null;
    }

    public static View findText(View view, String text) {
        return find(view, shown -> shown.toString().contains(text));
    }

    /** The view under root whose text is exactly the given one; null if none. */
    public static View findExactText(View view, String text) {
        return find(view, text::contentEquals);
    }

    /** Presses the view whose text is exactly the given one in the latest dialog; false if there is none. */
    public static boolean pressInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog == null ? null : findExactText(dialog.getWindow().getDecorView(), text);
        return button != null && button.performClick();
    }

    private static View find(View view, Predicate<CharSequence> match) {
        if (view instanceof TextView && match.test(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
