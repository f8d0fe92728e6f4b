package com.zaldario.zeropay.bean;

import java.util.List;

/** The places a travel can be about. */
public class AttractionsBean extends CommonBean {
    public List<AttractionsDataBean> data;

    public List<AttractionsDataBean> getData() {
        return data;
    }
}
