package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap search's DriveStep: the step's traffic segments.
 */
public class DriveStep {
    private List<TMC> tmcs = new ArrayList<>();

    public List<TMC> getTMCs() {
        return tmcs;
    }

    public void setTMCs(List<TMC> tmcs) {
        this.tmcs = tmcs;
    }
}
