// Stand-in for the capture SDK's log package (com.baidu.ugc.log): the page names that go with a report.
package com.baidu.ugc.log;

public class PageInfo {
    public String pageTab;
    public String pageTag;
    public String pagePreTab;
    public String pagePreTag;
    public String pagePreLoc;

    /** The names of the given screen, or empty names when there is none. */
    public static PageInfo create(IPageInfo page) {
        PageInfo info = new PageInfo();
        if (page != null) {
            info.pageTab = page.getPageTab();
            info.pageTag = page.getPageTag();
            info.pagePreTab = page.getPreTab();
            info.pagePreTag = page.getPreTag();
            info.pagePreLoc = page.getPreLoc();
        }
        return info;
    }
}
