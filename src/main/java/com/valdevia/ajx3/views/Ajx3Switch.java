/*
 * A plain platform Switch made from a context alone, adding nothing.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.widget.Switch;

/**
 * Switch of an AJX page.
 */
public class Ajx3Switch extends Switch {

    public Ajx3Switch(Context context) {
        super(context);
    }
}
