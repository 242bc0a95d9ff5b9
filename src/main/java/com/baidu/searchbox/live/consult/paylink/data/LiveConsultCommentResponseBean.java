/*
 * Holds the parsed result of a consult comment request: an outer status code, message and log id,
 * plus a nested DataBean with its own status and a list of elements. The sample above shows errno
 * 0 and an empty data list.
 */
package com.baidu.searchbox.live.consult.paylink.data;

import java.util.List;

public class LiveConsultCommentResponseBean {
    /**
     * errno : 0
     * errmsg :
     * logid : 2454814232
     * data : {"data":[],"errno":0,"errmsg":""}
     */

    private int errno;
    private String errmsg;
    private String logid;
    private DataBean data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Inner result, with an errno and errmsg separate from the outer pair; data is List<?>, so
     * callers must cast its elements.
     */
    public static class DataBean {
        /**
         * data : []
         * errno : 0
         * errmsg :
         */

        private int errno;
        private String errmsg;
        private List<?> data;

        public int getErrno() {
            return errno;
        }

        public void setErrno(int errno) {
            this.errno = errno;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public void setErrmsg(String errmsg) {
            this.errmsg = errmsg;
        }

        public List<?> getData() {
            return data;
        }

        public void setData(List<?> data) {
            this.data = data;
        }
    }
}
