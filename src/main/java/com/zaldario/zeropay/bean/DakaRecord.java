/*
 * Holds a code, a message, card_no, date and a list of records, each with a day number, a
 * create_time and a sign string.
 */
package com.zaldario.zeropay.bean;

import java.util.List;

public class DakaRecord {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String card_no;
        public String date;
        public List<RecordsBean> records;

        public static class RecordsBean {

            public int day;
            public String create_time;
            public String sign;
        }
    }
}
