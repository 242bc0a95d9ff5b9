// Stand-in for the Ala live SDK's default like (zan) view factory (com.baidu.live.widget.SdkZanViewBuilder).
package com.baidu.live.widget;

import com.baidu.live.tbadk.ala.zan.IAlaBdZanBuilder;

public class SdkZanViewBuilder implements IAlaBdZanBuilder {
}
