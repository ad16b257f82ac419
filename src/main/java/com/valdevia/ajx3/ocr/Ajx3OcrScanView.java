/*
 * Builds an OcrScanView on itself and registers a controller with the shared callback holder whose
 * stop and reset only flip the scanning flag that isScanning reports; the flag starts true.
 */
package com.valdevia.ajx3.ocr;

import android.content.Context;
import android.widget.FrameLayout;

import unnamed.OcrScanCallbackHolder;
import unnamed.OcrScanView;

/**
 * The OCR scan view of an AJX page: holds the camera preview surface and takes stop and reset
 * from the page through the callback holder.
 */
public class Ajx3OcrScanView extends FrameLayout {

    /** Controls a running scan. */
    public interface ScanController {
        void stop();

        void reset();
    }

    /** Hears the text a scan recognised. */
    public interface ResultListener {
        void onResult(String result);
    }

    public final OcrScanView scanView;
    private boolean scanning = true;

    public Ajx3OcrScanView(Context context) {
        super(context);
        scanView = new OcrScanView(context, this);
        // Registration happens only here, so a view re-attached after being detached is not
        // registered again.
        OcrScanCallbackHolder.getInstance().setScanController(new ScanController() {
            @Override
            public void stop() {
                scanning = false;
            }

            @Override
            public void reset() {
                scanning = true;
            }
        });
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching calls the holder's clear, ending what the constructor set up.
        OcrScanCallbackHolder.getInstance().clear();
    }
}
