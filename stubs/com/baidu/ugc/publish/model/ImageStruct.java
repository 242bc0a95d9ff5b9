// Stand-in for the capture SDK's upload image (com.baidu.ugc.publish.model): an image to upload,
// by its path; the publisher SDK's ImageStruct under this package's name.
package com.baidu.ugc.publish.model;

public class ImageStruct extends com.baidu.searchbox.publisher.base.ImageStruct {
    public ImageStruct(String path) {
        super(path);
    }
}
