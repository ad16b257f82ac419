/*
 * Immutable wrapper around one image file. Its toString shows the file's path, for example
 * BitmapFileInfo(/a/b.png).
 */
package com.valdevia.liveness.detect.report.bitmap;

import java.io.File;

/**
 * One report image of a liveness run, saved as a file.
 */
public class BitmapFileInfo {
    private final File file;

    public BitmapFileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "BitmapFileInfo(" + file + ")";
    }
}
