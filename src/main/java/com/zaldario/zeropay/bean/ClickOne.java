/*
 * Holds a code, a message and one DataBean. DataBean declares only a four-argument constructor, so
 * new DataBean() does not compile and name, number, belong_bank and origin_bank must be given
 * together.
 */
package com.zaldario.zeropay.bean;

public class ClickOne {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public String name;
        public String number;
        public String belong_bank;
        public String origin_bank;

        public DataBean(String name, String number, String belong_bank, String origin_bank) {
            this.name = name;
            this.number = number;
            this.belong_bank = belong_bank;
            this.origin_bank = origin_bank;
        }
    }
}
