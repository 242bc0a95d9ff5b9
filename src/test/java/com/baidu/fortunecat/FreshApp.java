package com.baidu.fortunecat;

import android.app.Dialog;

import com.baidu.fortunecat.passport.PassportManager;
import com.baidu.fortunecat.ui.passport.HostContextImpl;
import com.baidu.fortunecat.ui.passport.HostContextImpl_Factory;
import com.baidu.fortunecat.utils.PermissionUtilsKt;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The state a test starts from, set again by each test: the app's singletons (KvStorge, PassportManager, the
 * sign-in host) outlive one test's Application in the tests' shared JVM.
 */
public final class FreshApp {

    private FreshApp() {
    }

    /** A signed-out user who agreed to the privacy policy before: the app initialises as after the launcher's "agree". */
    public static void agreed() {
        PermissionUtilsKt.setPrivacyPolicyStatus(true);
        ((FortuneCatApplication) RuntimeEnvironment.getApplication()).initialized(null);
        if (PassportManager.INSTANCE.isLogin()) {
            PassportManager.INSTANCE.logout();
        }
        // a sign-in form that an earlier test left open keeps the next one from opening
        try {
            Field open = HostContextImpl.class.getDeclaredField("mDialog");
            open.setAccessible(true);
            Dialog left = (Dialog) open.get(HostContextImpl_Factory.get());
            if (left != null) {
                left.dismiss();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** No consent stored, as a fresh install has it. */
    public static void reset() {
        PermissionUtilsKt.setPrivacyPolicyStatus(false);
    }
}
