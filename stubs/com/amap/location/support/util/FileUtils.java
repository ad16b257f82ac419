package com.amap.location.support.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the location SDK's file helpers.
 */
public class FileUtils {

    /**
     * The file's lines in the default charset, or null when it can't be read.
     */
    public static List<String> readLines(File file) {
        try {
            return Files.readAllLines(file.toPath(), Charset.defaultCharset());
        } catch (IOException e) {
            return null;
        }
    }
}
