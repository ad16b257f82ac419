package com.blm.videorecorder.common.entity;

/**
 * Stand-in for the video recorder library's reason an item can't be picked: the message shown.
 */
public class IncapableCause {

    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
