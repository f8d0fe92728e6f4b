/*
 * Holds a code, a message and one comment: its id, pid, user, content with at and at_user_id,
 * create_time and article_id. The layout matches a Comment row without the replies list.
 */
package com.zaldario.zeropay.bean;

public class CommitCommResult {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int id;
        public int pid;
        public UserBean user;
        public ContentBean content;
        public String create_time;
        public int article_id;

        public static class UserBean {

            public int id;
            public String nickname;
            public String avatar;
        }

        public static class ContentBean {

            public String content;
            public String at;
            public String at_user_id;
        }
    }
}
