package com.alibaba.security.ccrc.interfaces;

/**
 * Stand-in for the content-risk SDK's host config hook: the SDK asks the host for its config
 * when it is initialised.
 */
public interface ICcrcConfigProvider {
    void requestConfig();
}
