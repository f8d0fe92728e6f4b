package com.zaldario.zeropay.bean;

/**
 * The home feed answer (cached under "mainDataKey"): banners and the activity list in data.
 */
public class IndexBean {
    public int code;
    public IndexDataBean data;

    public int getCode() {
        return code;
    }

    public IndexDataBean getData() {
        return data;
    }
}
