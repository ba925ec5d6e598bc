// Replacement for the in-house utility library (not served by any registry here): BASE64Utils, decodes Base64 text
// to a UTF-8 string.
package com.movitech.library.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class BASE64Utils {

    /**
     * Throws IllegalArgumentException when the text is not valid Base64.
     */
    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
