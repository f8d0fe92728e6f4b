/*
 * Three int constants: TYPE_FAIL is 0, TYPE_SUCCESS is 1 and NO_ICON is 2.
 */
package com.zaldario.zeropay.bean;

public interface NormalDialogType {
    public final static int TYPE_FAIL = 0;
    public final static int TYPE_SUCCESS = 1;
    public final static int NO_ICON = 2;
}
