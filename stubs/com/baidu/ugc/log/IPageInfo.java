// Stand-in for the capture SDK's log package (com.baidu.ugc.log): a screen that names itself for the
// reports (tab, tag and the previous screen's tab, tag and location).
package com.baidu.ugc.log;

public interface IPageInfo {
    String getPageTab();

    String getPageTag();

    String getPreTab();

    String getPreTag();

    String getPreLoc();
}
