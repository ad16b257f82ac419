package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

/**
 * Stand-in for the AJX engine's unit conversion: a standard unit and a dip are both taken as one
 * density-independent pixel of the device's display.
 */
public class DimensionUtils {

    public static float standardUnitToPixelPrecise(float standardUnit) {
        return standardUnit * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int standardUnitToPixel(float standardUnit) {
        return Math.round(standardUnitToPixelPrecise(standardUnit));
    }

    public static int dipToPixel(int dip) {
        return standardUnitToPixel(dip);
    }
}
