package com.baidu.searchbox.live.floating
