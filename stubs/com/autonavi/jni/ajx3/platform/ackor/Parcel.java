package com.autonavi.jni.ajx3.platform.ackor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AJX engine's native parcel: the values written, in order, as the page gets
 * them.
 */
public class Parcel {

    private final List<Object> values = new ArrayList<>();

    public void writeInt(int value) {
        values.add(value);
    }

    public void writeString(String value) {
        values.add(value);
    }

    public List<Object> getValues() {
        return values;
    }
}
