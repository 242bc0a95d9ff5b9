// Stand-in for the feed SDK's debug CSV writer (com.baidu.searchbox.feed.util.csv): collects lines and appends them to
// its file when the record ends.
package com.baidu.searchbox.feed.util.csv;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedCsvProcessor {
    private final File file;
    private final boolean overwrite;
    private final List<String> lines = new ArrayList<>();

    FeedCsvProcessor(File file, boolean overwrite) {
        this.file = file;
        this.overwrite = overwrite;
    }

    public synchronized void addLine(Object line) {
        lines.add(String.valueOf(line));
    }

    public synchronized void endRecord() {
        if (file == null || lines.isEmpty()) {
            return;
        }
        try (FileWriter w = new FileWriter(file, !overwrite)) {
            for (String l : lines) {
                w.write(l);
                w.write('\n');
            }
        } catch (IOException ignored) {
            // debug output only
        }
        lines.clear();
    }
}
