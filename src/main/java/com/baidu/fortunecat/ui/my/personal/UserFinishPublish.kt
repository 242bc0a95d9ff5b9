package com.baidu.fortunecat.ui.my.personal

//用户完成发布活动
class UserFinishPublish
