package com.alibaba.security.ccrc.enums;

/**
 * Stand-in for the content-risk SDK's init states.
 */
public enum InitState {
    INIT_SUCCESS,
    INITED,
    INIT_FAIL
}
