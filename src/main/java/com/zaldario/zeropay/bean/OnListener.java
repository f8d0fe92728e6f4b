/*
 * Callback with two methods, onCacel and onOK, for an implementer to supply.
 */
package com.zaldario.zeropay.bean;

public interface OnListener {
    void onCacel();

    void onOK();
}
