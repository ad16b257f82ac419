package com.alibaba.mit.nui;

/**
 * Stand-in for the speech SDK's constants: engine modes and log levels.
 */
public class Constants {

    public enum ModeType {
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_ERROR
    }
}
