// Stand-in for the video player's request parameter (com.baidu.searchbox.video.videoplayer.model): a name and a value.
package com.baidu.searchbox.video.videoplayer.model;

public class ParamPair<T> {
    private final String name;
    private final T value;

    public ParamPair(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
