package com.zaldario.zeropay.bean;

/** The API address an index card's activity is served from. */
public class ApiUrl {
    public String domain;

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "ApiUrl{domain='" + domain + "'}";
    }
}
