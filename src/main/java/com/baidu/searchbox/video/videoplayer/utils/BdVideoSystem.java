/*
 * Static helpers that connect the video player to the Android system. They cover a single shared
 * screen-bright wake lock, orientation and fullscreen switching on an Activity, keep-screen-on
 * window flags, foreground checks against the running task list, and a time-of-day range test.
 * requestLandscape sets the fullscreen flag, and every requestPortrait overload funnels into the
 * four-argument form, which clears that flag again after a delay on the main thread. The static
 * wake lock is the only shared state, so acquireWakelock and releaseWakelock from any caller act
 * on the same lock. Several methods catch system failures and fall back to null.
 */
package com.baidu.searchbox.video.videoplayer.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.searchbox.video.videoplayer.vplayer.VContext;
import com.baidu.searchbox.widget.ImmersionHelper;

import java.util.Calendar;
import java.util.List;

public class BdVideoSystem {
    private static final String TAG = "BdVideoSys";
    /**
     * One lock for the whole process; it is non-null only between a successful creation in
     * acquireWakelock and the next releaseWakelock.
     */
    private static PowerManager.WakeLock mWakeLock;

    /**
     * Default delay, in milliseconds, before requestPortrait clears fullscreen.
     */
    private static final int DELAY_MS = 200;

    public static PowerManager.WakeLock acquireWakelock(Context context) {
        try {
            // Only the first call after a release creates and acquires the lock; later calls
            // return the same object without acquiring it again.
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(
                        Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "playerWakeLock");
                // With reference counting off, a single release frees the lock however many times
                // acquireWakelock has returned it.
                mWakeLock.setReferenceCounted(false);
                mWakeLock.acquire();
            }
        } catch (Exception e) {
            // Failures are only logged, so the caller can get null back.
            e.printStackTrace();
        }
        return mWakeLock;
    }

    public static int getOrientation(Activity activity) {
        if (activity != null) {
            return activity.getRequestedOrientation();
        }

        // With no activity, portrait is reported as the assumed orientation.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package with no extra flags; a null context or a failed
            // lookup yields null.
            return context != null? context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0): null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ComponentName getTopActivityComponent(Context context) {
        ComponentName topName = null;
        try {
            if (context != null) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Takes the top activity of the most recent task; an empty task list throws inside
                // the try and leaves the result null.
                topName = am.getRunningTasks(1).get(0).topActivity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topName;
    }

    public static WindowManager getWinManager(Context context) {
        WindowManager winMgr = null;
        try {
            return context != null? (WindowManager) context.getSystemService(Context.WINDOW_SERVICE): null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return winMgr;
    }

    /**
     * With no current activity the app counts as being in the background. Activities that extend
     * the base activity defer to BdVideoUtils; any other activity is in the foreground only when
     * it is itself the top of the most recent task, matched on both package and class name.
     */
    public static boolean isAppBackground() {
        Context context = VContext.getInstance().getCurActivity();
        if (context == null) {
            return true;
        }

        if (BdVideoUtils.isExtendFromBaseActivity(context)) {
            return !BdVideoUtils.isAppInForeground();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            // An empty task list falls through to false, so the app is then treated as being in
            // the foreground.
            if (!tasks.isEmpty()) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (!TextUtils.equals(topActivity.getPackageName(), context.getPackageName()) ||
                        !TextUtils.equals(topActivity.getClassName(), context.getClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTopActivity(Activity activity) {
        if (activity != null) {
            ComponentName topName = getTopActivityComponent(activity.getApplicationContext());
            ComponentName activityComp = activity.getComponentName();
            // Only class names are compared here; the package of the top activity is not checked.
            if (topName != null && activityComp != null &&
                    TextUtils.equals(topName.getClassName(), activityComp.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean moveTaskToFront() {
        Context context = VContext.getInstance().getCurActivity();
        if (context == null) {
            return false;
        }

        return false;
    }

    /**
     * Whether the time of day now lies between start and end ("HH:mm", end excluded; a range
     * that passes midnight wraps). Empty or unreadable times give false.
     */
    public static boolean adjustNowInTimeRange(String start, String end) {
        int from = minuteOfDay(start);
        int to = minuteOfDay(end);
        if (from < 0 || to < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // A range that does not wrap needs from <= minute < to; a wrapping range accepts either
        // side of midnight. For "22:00" to "06:00", from is 1320 and to is 360, so 23:30 (1410) is
        // inside and 07:00 (420) is not.
        return from <= to ? minute >= from && minute < to : minute >= from || minute < to;
    }

    private static int minuteOfDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        // The hour and minute are split on the colon, and a missing minute part counts as zero:
        // "9" gives 540 and " 09:30 " gives 570 after trimming.
        String[] parts = time.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void releaseWakelock() {
        if (mWakeLock != null) {
            try {
                mWakeLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even when release throws, so the next acquireWakelock builds a
            // fresh lock.
            mWakeLock = null;
        }
    }

    public static void requestLandscape(Activity activity, boolean isReverse) {
        if (activity != null) {
            BdVideoLog.d(TAG, "SCREEN_ORIENTATION_LANDSCAPE");
            if (isReverse) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // Landscape also sets the fullscreen flag, which the requestPortrait path clears
            // again.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void requestPortrait(Activity activity, int orientation) {
        // Uses the 200 ms default delay and resets fullscreen.
        requestPortrait(activity, orientation, DELAY_MS);
    }

    public static void requestPortrait(Activity activity, int orientation, boolean resetFullscreen) {
        // Keeps the 200 ms default delay and passes the caller's choice on whether to reset
        // fullscreen.
        requestPortrait(activity, orientation, DELAY_MS, resetFullscreen);
    }

    public static void requestPortrait(Activity activity, int orientation, int delayMillis) {
        // Always resets fullscreen, after the caller's delay.
        requestPortrait(activity, orientation, delayMillis, true);
    }

    public static void setKeepScreenOnOff(Activity activity, boolean keep) {
        if (activity != null) {
            Activity act = activity;
            if (keep) {
                // The flag keeps the screen on only while this window is shown; clearing it hands
                // control back to the system timeout.
                act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    public static void startActivity(Context context, String pkgName, String name,
                                     String action) throws Exception {
        ComponentName comp = new ComponentName(pkgName, name + action);
        Intent intent = new Intent();
        intent.setComponent(comp);
    }

    public static void startActivity(Context context, ComponentName comp) throws Exception {
        Intent intent = new Intent();
        intent.setComponent(comp);
    }

    public static void requestPortrait(final Activity activity, int orientation, int delayMillis, boolean resetFullscreen) {
        if (activity != null) {
            // An orientation of 0 leaves the requested orientation as it is, and only the
            // fullscreen reset may run.
            if (orientation != 0) {
                BdVideoLog.d(TAG, "SCREEN_ORIENTATION_PORTRAIT ori " + orientation);
                activity.setRequestedOrientation(orientation);
            }
            // When immersion is enabled on the decor view, the fullscreen flag and the system UI
            // visibility are left untouched.
            if(resetFullscreen && !ImmersionHelper.isImmersionEnabled(BdViewOpUtils.getDecorView(activity))) {
                // Posted to the main looper after delayMillis, so the window change runs on the UI
                // thread after the orientation request. The runnable keeps a reference to the
                // activity until it runs.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        BdViewOpUtils.setSystemUiVisibility(BdViewOpUtils.getDecorView(activity), false);
                    }
                }, delayMillis);
            }
        }
    }

    public static boolean startTopActivity(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running task and relaunches the first one whose top activity belongs to this
        // package.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            if (context.getPackageName().equals(task.topActivity.getPackageName())) {
                String className = task.topActivity.getClassName();
                Intent activityIntent = new Intent();
                activityIntent.setAction(Intent.ACTION_MAIN);
                activityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets a context that is not an Activity start the intent, and
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
                // one.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                activityIntent.setComponent(new ComponentName(context
                        .getPackageName(), className));
                context.startActivity(activityIntent);
                // Stops at the first match; false means no task of this app was found.
                return true;
            }
        }
        return false;
    }
}
