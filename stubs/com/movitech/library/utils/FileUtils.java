// Replacement for the in-house utility library (not served by any registry here): FileUtils, a file name's extension.
package com.movitech.library.utils;

public class FileUtils {

    /**
     * The text after the last dot, e.g. "jpg" for "a.b.jpg"; "" when the name has no extension.
     */
    public static String getExtensionName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }
}
