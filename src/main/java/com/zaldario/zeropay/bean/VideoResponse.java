/*
 * Holds a code, a message and one video with id, url, title, sign, question, is_common and a list
 * of options, each an index and content string. In CommVideoResp, option is a single string
 * instead.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class VideoResponse {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int id;
        public String url;
        public String title;
        public String sign;
        public String question;
        public int is_common;
        public List<OptionBean> option;

        public static class OptionBean {

            public String index;
            public String content;
        }
    }
}
