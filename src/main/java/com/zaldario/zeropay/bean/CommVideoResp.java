/*
 * Holds a code, a message and one video record: id, url, an is_common int, title, and question,
 * option and answer strings.
 */
package com.zaldario.zeropay.bean;

public class CommVideoResp {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int id;
        public String url;
        public int is_common;
        public String title;
        public String question;
        public String option;
        public String answer;
    }
}
