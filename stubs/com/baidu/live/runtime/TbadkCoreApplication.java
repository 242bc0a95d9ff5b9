// Stand-in for the Ala live SDK's runtime (com.baidu.live.runtime.TbadkCoreApplication): the
// application as the SDK sees it (a Context), with the signed-in account from the host's live
// account service and the account's T-bean and flower balances the gift flow keeps.
package com.baidu.live.runtime;

import android.app.Application;
import android.content.ContextWrapper;

import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.live.interfaces.service.AccountManagerService;

public class TbadkCoreApplication extends ContextWrapper {
    private static TbadkCoreApplication sInst;

    /** The T-bean and flower balances of the signed-in account, as the last gift answer gave them. */
    public long currentAccountTdouNum;
    public long currentAccountFlowerNum;

    private final TbPageContext<Object> mApplicationPageContext;

    private TbadkCoreApplication(Application application) {
        super(application);
        mApplicationPageContext = new TbPageContext<>(application);
    }

    public static synchronized void init(Application application) {
        if (sInst == null && application != null) {
            sInst = new TbadkCoreApplication(application);
        }
    }

    public static TbadkCoreApplication getInst() {
        if (sInst == null) {
            init(AppRuntime.getApplication());
        }
        return sInst;
    }

    private static AccountManagerService account() {
        return ServiceManager.getService(AccountManagerService.SERVICE_REFERENCE);
    }

    public static boolean isLogin() {
        AccountManagerService account = account();
        return account != null && account.isLogin(0);
    }

    /** The signed-in user's id, or null when signed out. */
    public static String getCurrentAccount() {
        AccountManagerService account = account();
        return account != null && isLogin() ? account.getUid() : null;
    }

    public TbPageContext<Object> getApplicationPageContext() {
        return mApplicationPageContext;
    }

    /** The SDK runs inside this app, not in the other hosts it knows. */
    public boolean isHaokan() {
        return false;
    }

    public boolean isMobileBaidu() {
        return false;
    }
}
