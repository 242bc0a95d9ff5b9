// Stand-in for the common executor module's ThreadPool: a shared pool for I/O work.
package common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ExecutorService io() {
        return IO;
    }
}
