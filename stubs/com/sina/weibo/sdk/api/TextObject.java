// Stand-in for the Weibo SDK 4.x TextObject (com.sina.weibo.sdk.api): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
