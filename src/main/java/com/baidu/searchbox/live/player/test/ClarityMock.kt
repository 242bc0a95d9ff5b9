/*
 * Holds fixed JSON text for testing clarity switching. Both strings describe the same three
 * levels, ranked 0 to 2. Rank 0 is 700 at 640x360, rank 1 is 1300 at 960x540 and rank 2 is 2300 at
 * 1280x720. Each level has the same key, title and stream address in both strings. Only the field
 * names and the outer shape differ between the two.
 */
package com.baidu.searchbox.live.player.test

class ClarityMock {

    companion object {

        /**
         * The list sits inside an object that also holds "enable" and "display" flags. Entries use
         * flv, bps and gop_align. The raw string is not trimmed, so its leading newline and
         * indentation are part of the value, which JSON parsing ignores.
         */
        val multirateInfo = """
{
    "enable":"1",
    "display":"0",
    "list":[
        {
            "key":"sd",
            "rank":0,
            "title":"标清",
            "flv":"http://las-tech.org.cn/kwai/las-test_ld500d.flv?startPts=-2000",
            "bps":700,
            "gop_align":true,
            "height":360,
            "width":640
        },
        {
            "key":"hd",
            "rank":1,
            "title":"高清",
            "flv":"http://las-tech.org.cn/kwai/las-test_sd1000d.flv?startPts=-2000",
            "bps":1300,
            "gop_align":true,
            "height":540,
            "width":960
        },
        {
            "key":"sc",
            "rank":2,
            "title":"超清",
            "flv":"http://las-tech.org.cn/kwai/las-test.flv?startPts=-2000",
            "bps":2300,
            "gop_align":true,
            "height":720,
            "width":1280
        }
    ]
}
        """


        /**
         * This is a bare array instead of a wrapped object, with url, videoBps and gopAlign in
         * place of flv, bps and gop_align.
         */
        val clarityInfo = """
            [
                {
                    "key":"sd",
                    "rank":0,
                    "title":"标清",
                    "url":"http://las-tech.org.cn/kwai/las-test_ld500d.flv?startPts=-2000",
                    "videoBps":700,
                    "gopAlign":true,
                    "height":360,
                    "width":640
                },
                {
                    "key":"hd",
                    "rank":1,
                    "title":"高清",
                    "url":"http://las-tech.org.cn/kwai/las-test_sd1000d.flv?startPts=-2000",
                    "videoBps":1300,
                    "gopAlign":true,
                    "height":540,
                    "width":960
                },
                {
                    "key":"sc",
                    "rank":2,
                    "title":"超清",
                    "url":"http://las-tech.org.cn/kwai/las-test.flv?startPts=-2000",
                    "videoBps":2300,
                    "gopAlign":true,
                    "height":720,
                    "width":1280
                }
            ]
        """

    }
}
