// Stand-in for the task SDK's dialog plug-in (com.baidu.bdtask.framework.service.ui); the code calls no member of it.
package com.baidu.bdtask.framework.service.ui;

public interface DialogPlugin {
}
