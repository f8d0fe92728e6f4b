/*
 * Holds a paged list of items, each with id, title, price and salary strings, a people count,
 * status, thumb_cover, start_time, dif_score, a list of hot_comments strings and is_top. The
 * paging counters sit beside the list in DataBeanX, laid out as in Comment.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class Daily {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        public int current_page;
        public int last_page;
        public int total;
        public int per_page;
        public List<DataBean> data;

        public static class DataBean {

            public int id;
            public String title;
            public String price;
            public String salary;
            public int people;
            public int status;
            public String thumb_cover;
            public String start_time;
            public String dif_score;
            public List<String> hot_comments;
            public int is_top;
        }
    }
}
