package com.dtf.face.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stand-in for the DTF face SDK's event recorder: events are kept until flush writes them to the
// Android log.
public class RecordService {

    public static boolean NEED_FILE_LOG = false;

    private static final RecordService INSTANCE = new RecordService();

    private final List<String> pending = new ArrayList<>();

    public static RecordService getInstance() {
        return INSTANCE;
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public synchronized void recordEvent(int level, String name, String... keyValues) {
        pending.add(level + "|" + name + "|" + Arrays.toString(keyValues));
    }

    public void recordException(Throwable t) {
        recordEvent(4, "exception", "errMsg", getStackTraceString(t));
    }

    public synchronized void flush(boolean force) {
        for (String event : pending) {
            Log.i("RecordService", event);
        }
        pending.clear();
    }
}
