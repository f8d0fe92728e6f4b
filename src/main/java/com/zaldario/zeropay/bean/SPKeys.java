/*
 * Storage key strings. User reads its stored JSON under the USER key.
 */
package com.zaldario.zeropay.bean;

public interface SPKeys {
    String VERSION_CODE = "versionCode";
    String USER = "user";
    String MAIN_DATA_KEY = "mainDataKey";
}
