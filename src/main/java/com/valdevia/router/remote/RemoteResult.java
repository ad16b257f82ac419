/*
 * Serializable reply to a RemoteCmd; data starts as null and is set after construction.
 */
package com.valdevia.router.remote;

import java.io.Serializable;

/**
 * The outcome of a RemoteCmd: its status and what the method returned.
 */
public class RemoteResult implements Serializable {

    public String status;
    public Object data;

    public RemoteResult(String status) {
        this.status = status;
    }
}
