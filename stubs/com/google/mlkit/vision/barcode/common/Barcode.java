package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

/**
 * Stand-in for ML Kit's detected barcode (a model's output): it carries the box and the values
 * the run's detection gave, nothing computed.
 */
public class Barcode {

    private final Rect boundingBox;
    private final String rawValue;
    private final String displayValue;

    public Barcode(Rect boundingBox, String rawValue, String displayValue) {
        this.boundingBox = boundingBox;
        this.rawValue = rawValue;
        this.displayValue = displayValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
