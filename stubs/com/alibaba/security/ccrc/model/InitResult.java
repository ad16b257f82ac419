package com.alibaba.security.ccrc.model;

/**
 * Stand-in for the content-risk SDK's init result: a code and message.
 */
public class InitResult {
    public final int code;
    public final String msg;

    public InitResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", msg=" + msg + "}";
    }
}
