package com.baidu.yimei.publisher.camera;

/** The photo camera's sizes: the capture module's Config under this package's name. */
public class Config extends com.baidu.ugc.Config {
}
