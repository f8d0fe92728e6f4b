/*
 * Serializable holder for a code, a message and a list of entries, each with a title, num, tag and
 * award string.
 */
package com.zaldario.zeropay.bean;

import java.io.Serializable;
import java.util.List;

public class AwardItemBean implements Serializable {

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String title;
        public int num;
        public int tag;
        public String award;
    }
}
