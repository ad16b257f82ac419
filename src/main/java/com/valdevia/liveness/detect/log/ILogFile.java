/*
 * Single-method interface for appending a message to a file log.
 */
package com.valdevia.liveness.detect.log;

/**
 * A log kept in a file: each call appends one line.
 */
public interface ILogFile {
    void log2File(String msg);
}
