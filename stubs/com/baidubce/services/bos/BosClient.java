// Stand-in for the BCE SDK's object-store client (com.baidubce.services.bos): made by ugc UploadManager.createBosClient
// for each upload batch and handed to the upload tasks, which send their files themselves
// (ugc publish/upload/UploadFileTask); it holds its settings only.
package com.baidubce.services.bos;

public class BosClient {
    private final BosClientConfiguration config;

    public BosClient(BosClientConfiguration config) {
        this.config = config;
    }

    public BosClientConfiguration getConfig() {
        return config;
    }
}
