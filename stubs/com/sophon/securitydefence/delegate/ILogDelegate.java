package com.sophon.securitydefence.delegate;

import java.util.HashMap;

// Stand-in for the Sophon security SDK's log delegate: where the SDK sends its logs.
public interface ILogDelegate {
    void debug(String tag, String content);

    void error(String tag, String content);

    void info(String tag, String content);

    void record(String source, HashMap<String, String> data);

    void warn(String tag, String content);
}
