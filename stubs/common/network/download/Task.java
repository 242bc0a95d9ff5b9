// Stand-in for the common download module's Task: one file to download, its URL and file name.
package common.network.download;

public class Task {
    final String url;
    final String fileName;
    volatile boolean paused;

    public Task(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }
}
