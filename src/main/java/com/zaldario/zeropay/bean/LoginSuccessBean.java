package com.zaldario.zeropay.bean;

/**
 * Posted on EventBus when the login state changes: true after a login, false after a logout.
 */
public class LoginSuccessBean {
    public final boolean success;

    public LoginSuccessBean(boolean success) {
        this.success = success;
    }
}
