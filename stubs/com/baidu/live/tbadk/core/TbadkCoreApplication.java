// Stand-in for the Ala live SDK's core runtime (com.baidu.live.tbadk.core.TbadkCoreApplication):
// which host the SDK runs in (this app), the signed-in account as the host's live account service
// gives it, and the header photo URL prefix.
package com.baidu.live.tbadk.core;

import com.baidu.lemon.live.utils.KeyboardHeightKt;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.live.interfaces.service.AccountManagerService;

public class TbadkCoreApplication {
    private static final TbadkCoreApplication INSTANCE = new TbadkCoreApplication();
    private String mBigHeaderPhotoUrlPrefix;

    public static TbadkCoreApplication getInst() {
        return INSTANCE;
    }

    private static AccountManagerService account() {
        return ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE);
    }

    public static boolean isLogin() {
        AccountManagerService account = account();
        return account != null && account.isLogin(0);
    }

    /** The signed-in user's numeric id; 0 when signed out or not numeric. */
    public static long getCurrentAccountId() {
        AccountManagerService account = account();
        if (account == null || !isLogin()) {
            return 0L;
        }
        try {
            return Long.parseLong(account.getUid());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public void setBigHeaderPhotoUrlPrefix(String prefix) {
        mBigHeaderPhotoUrlPrefix = prefix;
    }

    public String getBigHeaderPhotoUrlPrefix() {
        return mBigHeaderPhotoUrlPrefix;
    }

    /** The SDK runs inside this app, not in the other hosts it knows. */
    public boolean isFortunecat() {
        return true;
    }

    public boolean isMobileBaidu() {
        return false;
    }

    public boolean isHaokan() {
        return false;
    }

    public boolean isQuanmin() {
        return false;
    }

    /** The soft keyboard's height as the live rooms saw it last. */
    public int getKeyboardHeight() {
        return KeyboardHeightKt.getKeyboardHeight();
    }
}
