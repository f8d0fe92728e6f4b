/*
 * Holds a paged list of comments. DataBeanX carries the page counters and the rows, and each row
 * has its user, content, create_time, article_id, is_top and a list of replies. The reply types
 * repeat the row types' fields but have no replies list of their own, so nesting stops at one
 * level.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class Comment {

    public int code;
    public String msg;
    public DataBeanX data;

    public static class DataBeanX {

        /**
         * These paging counters are plain ints, and nothing in this class checks them against the
         * size of data.
         */
        public int current_page;
        public int last_page;
        public int total;
        public int per_page;
        public List<DataBean> data;

        public static class DataBean {

            public int id;
            public int pid;
            public UserBean user;
            public ContentBean content;
            public String create_time;
            public int article_id;
            public List<CommentsBean> comments;
            public int is_top;

            public static class UserBean {

                public int id;
                public String nickname;
                public String avatar;
            }

            public static class ContentBean {

                public String content;
                public String at;
                /**
                 * at and at_user_id are strings, not an id number or a user object, and are held
                 * exactly as set.
                 */
                public String at_user_id;
            }

            public static class CommentsBean {

                public int id;
                public int pid;
                public UserBeanX user;
                public ContentBeanX content;
                public String create_time;
                public int article_id;

                public static class UserBeanX {

                    public int id;
                    public String nickname;
                    public String avatar;
                }

                public static class ContentBeanX {

                    public String content;
                    public String at;
                    public String at_user_id;
                }
            }
        }
    }
}
