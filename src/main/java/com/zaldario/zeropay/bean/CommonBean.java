package com.zaldario.zeropay.bean;

/** An answer with no data: code (0 = success) and message. */
public class CommonBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
