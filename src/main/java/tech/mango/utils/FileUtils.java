/*
 * Reads a file's size through File.length, which gives 0 for a missing file.
 */
package tech.mango.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /** The file's size in bytes. */
    public static long length(File file) {
        return file.length();
    }
}
