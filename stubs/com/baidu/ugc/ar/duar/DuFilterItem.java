// Stand-in for the capture SDK's filter items (com.baidu.ugc.ar.duar): a filter of the DuAR engine (data type 1: a
// LUT file at getFilePath()).
package com.baidu.ugc.ar.duar;

public class DuFilterItem extends FilterItem {
    /** A picture bundled with the app for the filter (a drawable id; 0 for none). */
    public int thumbId;

}
