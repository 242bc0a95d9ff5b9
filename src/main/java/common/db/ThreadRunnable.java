/*
 * Empty Runnable; ThreadPool.run accepts this type, so work overrides run.
 */
package common.db;

public class ThreadRunnable implements Runnable {
    @Override
    public void run() {
    }
}
