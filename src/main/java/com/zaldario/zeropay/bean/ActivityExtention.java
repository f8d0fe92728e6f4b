/*
 * Declares one callback, setDelegate, for implementing classes to supply.
 */
package com.zaldario.zeropay.bean;

public interface ActivityExtention {
    void setDelegate();
}
