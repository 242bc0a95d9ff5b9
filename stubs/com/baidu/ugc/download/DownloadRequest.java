// Stand-in for the capture SDK's downloader (com.baidu.ugc.download): what to download (uri) and where to put it
// (folder, file name).
package com.baidu.ugc.download;

import java.io.File;

public class DownloadRequest {
    final String uri;
    final File folder;
    final String name;

    private DownloadRequest(Builder b) {
        uri = b.uri;
        folder = b.folder;
        name = b.name;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private String name;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
