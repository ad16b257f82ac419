package com.alibaba.mtl.appmonitor.model;

import java.util.Map;
import java.util.TreeMap;

// Stand-in for the mtl app monitor's dimension values.
public class DimensionValueSet {
    private final Map<String, String> values = new TreeMap<>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public DimensionValueSet setMap(Map<String, String> map) {
        values.putAll(map);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
