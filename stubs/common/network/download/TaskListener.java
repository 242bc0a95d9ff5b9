// Stand-in for the common download module's TaskListener: told when a download starts, progresses,
// completes or fails.
package common.network.download;

import java.io.File;

public abstract class TaskListener {
    public abstract void onStart(File tempFile, int offset, int max);

    public void onProgress(int current, int total) {
    }

    public abstract void onComplete(File file);

    public abstract void onFail(Exception e);
}
