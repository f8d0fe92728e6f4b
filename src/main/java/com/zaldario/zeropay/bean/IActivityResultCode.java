/*
 * Two int constants: CODE_NEED_RESULT is 2 and CODE_DONOT_NEED_RESULT is 4.
 */
package com.zaldario.zeropay.bean;

public interface IActivityResultCode {
    public final static int CODE_NEED_RESULT = 2;
    public final static int CODE_DONOT_NEED_RESULT = 4;
}
