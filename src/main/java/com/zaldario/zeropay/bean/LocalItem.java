/*
 * Holds an int time and three strings (userAction, result and timeStr), all set by the one
 * constructor and then read or changed through plain accessors. toString prints all four values.
 */
package com.zaldario.zeropay.bean;

public class LocalItem {
    public int time;
    public String userAction, result;
    public String timeStr;

    /**
     * The arguments are stored in the order given. time and timeStr are separate fields, so
     * nothing keeps them in step when either one changes.
     */
    public LocalItem(int time, String userAction, String result, String timeStr) {
        this.time = time;
        this.userAction = userAction;
        this.result = result;
        this.timeStr = timeStr;
    }

    public String getResult() {
        return result;
    }

    public int getTime() {
        return time;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    @Override
    public String toString() {
        return "LocalItem{" +
                "time=" + time +
                ", userAction='" + userAction + '\'' +
                ", result='" + result + '\'' +
                ", timeStr='" + timeStr + '\'' +
                '}';
    }
}
