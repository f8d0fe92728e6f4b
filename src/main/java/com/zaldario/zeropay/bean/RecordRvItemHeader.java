/*
 * Holds four strings. The constructor takes cardNum before date, which is the reverse of the field
 * declaration order.
 */
package com.zaldario.zeropay.bean;

public class RecordRvItemHeader {
    public String avatar, name, date, cardNum;

    public RecordRvItemHeader(String avatar, String name, String cardNum, String date) {
        this.avatar = avatar;
        this.name = name;
        this.cardNum = cardNum;
        this.date = date;
    }
}
