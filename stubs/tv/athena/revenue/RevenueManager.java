// Stand-in for the YY athena RevenueManager (tv.athena.revenue): the revenue SDK's entry; keeps the
// log delegates the host adds.
package tv.athena.revenue;

import com.yy.mobile.framework.revenuesdk.baseapi.log.IRLogDelegate;

import java.util.ArrayList;
import java.util.List;

public final class RevenueManager {
    private static final RevenueManager INSTANCE = new RevenueManager();
    private final List<IRLogDelegate> mLogDelegates = new ArrayList<>();

    private RevenueManager() {
    }

    public static RevenueManager instance() {
        return INSTANCE;
    }

    public synchronized void addLogDelegate(IRLogDelegate delegate) {
        if (delegate != null && !mLogDelegates.contains(delegate)) {
            mLogDelegates.add(delegate);
        }
    }
}
