package com.alibaba.mtl.appmonitor;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

// Stand-in for the mtl app monitor, a remote statistics service: each record goes to the Android
// log under the tag "AppMonitor" instead of the statistics server.
public class AppMonitor {

    static final String TAG = "AppMonitor";

    public static void register(String module, String point, MeasureSet measures, DimensionSet dimensions) {
        Log.i(TAG, "register " + module + "/" + point + " measures=" + measures + " dimensions=" + dimensions);
    }

    public static class Stat {
        public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
            Log.i(TAG, "stat " + module + "/" + point + " " + dimensions + " " + measures);
        }
    }

    public static class Counter {
        public static void commit(String module, String point, String arg, double value) {
            Log.i(TAG, "count " + module + "/" + point + " " + arg + " " + value);
        }
    }

    public static class Alarm {
        public static void commitSuccess(String module, String point, String arg) {
            Log.i(TAG, "success " + module + "/" + point + " " + arg);
        }

        public static void commitFail(String module, String point, String arg, String code, String msg) {
            Log.i(TAG, "fail " + module + "/" + point + " " + arg + " " + code + " " + msg);
        }
    }
}
