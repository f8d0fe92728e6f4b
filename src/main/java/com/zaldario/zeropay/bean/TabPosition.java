/*
 * Annotation kept only in source, carrying two int constants: FIRST is 0 and SECOND is 1.
 */
package com.zaldario.zeropay.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TabPosition {
    int FIRST = 0X0;
    int SECOND = 0X1;
}
