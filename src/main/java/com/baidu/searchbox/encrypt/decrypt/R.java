package com.baidu.searchbox.encrypt.decrypt;

public final class R {

    private R() {
    }

}
