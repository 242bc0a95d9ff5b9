// Stand-in for the AR engine's loaded case (com.baidu.ar.bean): the sticker case that was created.
package com.baidu.ar.bean;

public class ARResource {
    public String path;
}
