package com.zaldario.zeropay.bean;

import java.util.List;

/** The user's travels: id, title and review status (0 = under review) of each. */
public class TravelListBean extends CommonBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int id;
        public String title;
        public int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }
    }
}
