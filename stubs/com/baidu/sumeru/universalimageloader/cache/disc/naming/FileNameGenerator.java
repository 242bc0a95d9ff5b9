// Stand-in for the image loader library's FileNameGenerator: names the disc-cache file of an image URI.
package com.baidu.sumeru.universalimageloader.cache.disc.naming;

public interface FileNameGenerator {
    String generate(String imageUri);
}
