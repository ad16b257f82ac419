package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the mtl app monitor's set of measure names.
public class MeasureSet {
    private final List<String> names = new ArrayList<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public MeasureSet addMeasure(String name) {
        names.add(name);
        return this;
    }

    @Override
    public String toString() {
        return names.toString();
    }
}
