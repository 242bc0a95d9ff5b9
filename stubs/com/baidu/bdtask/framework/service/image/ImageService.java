// Stand-in for the task SDK's image service (com.baidu.bdtask.framework.service.image): loads a picture by URL for the task views.
package com.baidu.bdtask.framework.service.image;

public interface ImageService {
    void loadImageWithURL(String url, ImageLoadCallback callback);
}
