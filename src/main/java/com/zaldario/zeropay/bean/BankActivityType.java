/*
 * Named int constants in three groups: fragment types 0 and 1, message types 30 and 32, and icon
 * types 20, 22 and 24.
 */
package com.zaldario.zeropay.bean;

public interface BankActivityType {
    public static final int fragmentType_ADDINFO = 0x0;
    public static final int fragmentType_SHOW_STATUS = 0x1;
    public static final int msgType_TEXT = 30;
    public static final int msgType_LIST = 32;
    public static final int iconType_SUCESS = 20;
    public static final int iconType_ERROR = 24;
    public static final int iconType_WARNING = 22;
}
