// Stand-in for the feed SDK's debug CSV config (com.baidu.searchbox.feed.util.csv): the file the cold-start stages are
// written to (in the app's external files, or its files folder).
package com.baidu.searchbox.feed.util.csv;

public class FeedCsvColdConfiguration {
    private final String fileName;

    public FeedCsvColdConfiguration(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
