package com.baidu.fortunecat.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.fortunecat.standin.StandInServer;
import com.baidu.fortunecat.standin.StandInSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app in Robolectric as a phone does — the manifest's
 * Application, then its launcher activity with a launcher intent (or the screen named by
 * -Dstart.activity) — with the stand-in HTTP server started and the app pointed at it first, and
 * follows the app's own flow:
 * each activity that the app starts is started in turn, time runs on for timed screens, and where a
 * dialog waits for the user's answer the button with the app's own "agree" text is pressed, as a
 * user would. It prints the visible texts of the screen it reaches and writes
 * target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final int MAX_STEPS = 8;

    @Test
    public void start() throws Exception {
        StandInServer server = StandInSetting.startAndPoint();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String first = System.getProperty("start.activity");
        if (first != null) {
            launch = new Intent(Intent.ACTION_MAIN).setClassName(app, first);
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = start(launch);
        for (int step = 0; step < MAX_STEPS; step++) {
            idle(Duration.ofSeconds(6));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = start(next);
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && pressAgree(app, dialog)) {
                continue;
            }
            break;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing()
                ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName()
                + (screen != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        if (screen != activity.getWindow().getDecorView()) {
            visibleTexts(screen, texts);
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
        screenshot(activity.getWindow().getDecorView(), screen, new File("target/start-screen.png"));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Presses the view whose text is the app's own "agree" string, if the dialog shows one. */
    private static boolean pressAgree(Application app, Dialog dialog) {
        int id = app.getResources().getIdentifier("dialog_privacy_policy_agree", "string", app.getPackageName());
        if (id == 0) {
            return false;
        }
        View button = findText(dialog.getWindow().getDecorView(), app.getString(id));
        return button != null && button.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void screenshot(View activityRoot, View top, File file) throws Exception {
        int width = Math.max(activityRoot.getWidth(), 1);
        int height = Math.max(activityRoot.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        activityRoot.draw(canvas);
        if (top != activityRoot) {
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
