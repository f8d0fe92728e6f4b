package com.zaldario.zeropay.bean;

/** One place a travel can be about. */
public class AttractionsDataBean {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
