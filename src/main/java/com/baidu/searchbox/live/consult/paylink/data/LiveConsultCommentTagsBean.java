/*
 * Holds the rating tags offered for a consult comment: an outer errno, errmsg and giftId, plus a
 * ListBean that wraps a DataBean with one StarBean list per star level, star1 to star5. Each
 * StarBean carries a name and a tag_id. setStarByIndex lets code fill a level from its number
 * given as a string, instead of choosing one of the five setters.
 */
package com.baidu.searchbox.live.consult.paylink.data;

import java.util.List;

public class LiveConsultCommentTagsBean {
    /**
     * errno : 0
     * errmsg : success
     * logid : 2454814232
     * list : {"errno":0,"errmsg":"","data":{"star1":[],"star2":[{"name":"我是空气","tag_id":"11"}],"star3":[{"name":"讲话啰嗦","tag_id":"22"},{"name":"不合时宜","tag_id":"20"},{"name":"缓慢迟到","tag_id":"18"},{"name":"讲得离题","tag_id":"16"},{"name":"问题未答","tag_id":"14"}],"star4":[{"name":"讲得一般","tag_id":"35"},{"name":"内容简洁","tag_id":"33"},{"name":"及时到达","tag_id":"31"},{"name":"充分回答","tag_id":"29"},{"name":"提前到达","tag_id":"27"},{"name":"回复及时","tag_id":"25"},{"name":"应答流畅","tag_id":"23"},{"name":"体贴周到","tag_id":"21"},{"name":"洞悉人情","tag_id":"19"},{"name":"义正言辞","tag_id":"17"},{"name":"浅析明理","tag_id":"15"},{"name":"循循善诱","tag_id":"13"}],"star5":[{"name":"太过优秀","tag_id":"36"},{"name":"行云流水","tag_id":"34"},{"name":"言简意赅","tag_id":"32"},{"name":"妙语连珠","tag_id":"30"},{"name":"循循善诱","tag_id":"28"},{"name":"有问必答","tag_id":"26"},{"name":"值得信赖","tag_id":"24"},{"name":"非常体贴","tag_id":"22"},{"name":"洞悉人情","tag_id":"20"},{"name":"义正辞严","tag_id":"18"},{"name":"倾听到位","tag_id":"16"},{"name":"悉心倾听","tag_id":"14"},{"name":"温文尔雅","tag_id":"12"}]}}
     */

    private int errno;
    private String errmsg;
    /**
     * giftId does not appear among the keys of the sample response above.
     */
    private String giftId;
    /**
     * Despite its name, list holds an object rather than an array; the sample shows it with its
     * own errno, errmsg and a data map.
     */
    private ListBean list;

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

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * errno : 0
         * errmsg :
         * data : {"star1":[],"star2":[{"name":"我是空气","tag_id":"11"}],"star3":[{"name":"讲话啰嗦","tag_id":"22"},{"name":"不合时宜","tag_id":"20"},{"name":"缓慢迟到","tag_id":"18"},{"name":"讲得离题","tag_id":"16"},{"name":"问题未答","tag_id":"14"}],"star4":[{"name":"讲得一般","tag_id":"35"},{"name":"内容简洁","tag_id":"33"},{"name":"及时到达","tag_id":"31"},{"name":"充分回答","tag_id":"29"},{"name":"提前到达","tag_id":"27"},{"name":"回复及时","tag_id":"25"},{"name":"应答流畅","tag_id":"23"},{"name":"体贴周到","tag_id":"21"},{"name":"洞悉人情","tag_id":"19"},{"name":"义正言辞","tag_id":"17"},{"name":"浅析明理","tag_id":"15"},{"name":"循循善诱","tag_id":"13"}],"star5":[{"name":"太过优秀","tag_id":"36"},{"name":"行云流水","tag_id":"34"},{"name":"言简意赅","tag_id":"32"},{"name":"妙语连珠","tag_id":"30"},{"name":"循循善诱","tag_id":"28"},{"name":"有问必答","tag_id":"26"},{"name":"值得信赖","tag_id":"24"},{"name":"非常体贴","tag_id":"22"},{"name":"洞悉人情","tag_id":"20"},{"name":"义正辞严","tag_id":"18"},{"name":"倾听到位","tag_id":"16"},{"name":"悉心倾听","tag_id":"14"},{"name":"温文尔雅","tag_id":"12"}]}
         */

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    /**
     * In the sample, star1 is empty and tag_ids repeat across levels, e.g. 22 and 20 occur in both
     * star3 and star5, so a tag_id alone does not single out one tag across all levels.
     */
    public static class DataBean {
        /**
         * Any of these lists may be empty, as star1 is in the sample; each setter stores the given
         * list itself, not a copy.
         */
        private List<StarBean> star1;
        private List<StarBean> star2;
        private List<StarBean> star3;
        private List<StarBean> star4;
        private List<StarBean> star5;

        public List<StarBean> getStar1() {
            return star1;
        }

        public void setStar1(List<StarBean> star1) {
            this.star1 = star1;
        }

        public List<StarBean> getStar2() {
            return star2;
        }

        public void setStar2(List<StarBean> star2) {
            this.star2 = star2;
        }

        public List<StarBean> getStar3() {
            return star3;
        }

        public void setStar3(List<StarBean> star3) {
            this.star3 = star3;
        }

        public List<StarBean> getStar4() {
            return star4;
        }

        public void setStar4(List<StarBean> star4) {
            this.star4 = star4;
        }

        public List<StarBean> getStar5() {
            return star5;
        }

        public void setStar5(List<StarBean> star5) {
            this.star5 = star5;
        }

        /**
         * Matches starIndex against the strings "1" to "5" and routes data to that level; any
         * other value is ignored and leaves all lists unchanged. A null starIndex throws
         * NullPointerException, because equals is called on it. Example: setStarByIndex(tags, "3")
         * replaces star3 with tags.
         */
        public void setStarByIndex(List<StarBean> data, String starIndex) {
            if(starIndex.equals("1")) {
                setStar1(data);
            } else if(starIndex.equals("2")) {
                setStar2(data);
            } else if(starIndex.equals("3"))
                setStar3(data);
            else if(starIndex.equals("4")) {
                setStar4(data);
            } else if(starIndex.equals("5"))
                setStar5(data);
        }

        /**
         * One selectable tag, holding its label in name and its identifier in tag_id, both as
         * strings.
         */
        public static class StarBean {
            /**
             * name : 我是空气
             * tag_id : 11
             */

            private String name;
            private String tag_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The accessors use camel case, while the field keeps the tag_id spelling of the
             * sample JSON.
             */
            public String getTagId() {
                return tag_id;
            }

            public void setTagId(String tagId) {
                this.tag_id = tagId;
            }
        }
    }
}
