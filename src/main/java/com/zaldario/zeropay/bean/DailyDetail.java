/*
 * Holds one detailed item: cover images, share_page and open_url strings, title, price, desc and
 * salary, four int counters, an author with avatar and nickname, and a list of rules, each a type
 * and content string. Every field is public and is read or written directly.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class DailyDetail {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int id;
        public String cover;
        public String thumb_cover;
        public String share_page;
        public String open_url;
        public String title;
        public String price;
        public String desc;
        public String salary;
        public int pro_sum;
        public int dif_sum;
        public int score_people;
        public int view_people;
        public AuthorBean author;
        public List<RuleBean> rule;

        public static class AuthorBean {

            public String avatar;
            public String nickname;
        }

        public static class RuleBean {

            public String type;
            public String content;
        }
    }
}
