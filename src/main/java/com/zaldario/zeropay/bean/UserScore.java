/*
 * Holds a code, a message and two int scores, dif_score and pro_score.
 */
package com.zaldario.zeropay.bean;

public class UserScore {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public int dif_score;
        public int pro_score;

    }
}
