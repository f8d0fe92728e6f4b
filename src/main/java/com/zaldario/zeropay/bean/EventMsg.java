package com.zaldario.zeropay.bean;

/** A message posted on EventBus to every open screen: a code and what goes with it. */
public class EventMsg {
    public static final int WRITE_TO_TRAVELIST = 1;

    public int code;
    public Object data;

    public EventMsg(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }
}
